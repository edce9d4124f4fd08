/*
 * Adds no behaviour; it reuses the title-and-image grid of GoodPosterGridAdapter with the given
 * list.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;

import com.bratevio.vcanmou.adapter.entity.PosterGridItem;

import java.util.List;

/** 海报模板网格 */
public class LibGridAdapter extends GoodPosterGridAdapter {

	public LibGridAdapter(Context context, List<PosterGridItem> list) {
		super(context, list);
	}
}
