package com.bratevio.vcanmou.adapter;

import android.content.Context;

import com.bratevio.vcanmou.adapter.entity.PosterGridItem;

import java.util.List;

/** 已发布海报网格 */
public class ShareSpreadPosterGridAdapter extends GoodPosterGridAdapter {

	public ShareSpreadPosterGridAdapter(Context context, List<PosterGridItem> list) {
		super(context, list);
	}
}
