/*
 * Adds no behaviour; it passes the context and list straight to CaiPingThemeGridAdapter.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;

import com.bratevio.vcanmou.adapter.entity.PosterTypeThemeItem;

import java.util.List;

/** 餐厅主题网格 */
public class CanTingThemeGridAdapter extends CaiPingThemeGridAdapter {

	public CanTingThemeGridAdapter(Context context, List<PosterTypeThemeItem> list) {
		super(context, list);
	}
}
