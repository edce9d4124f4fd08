/*
 * Adds no behaviour; it passes the context and theme list straight to CaiPingThemeGridAdapter,
 * which shows each theme's name.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;

import com.bratevio.vcanmou.adapter.entity.PosterTypeThemeItem;

import java.util.List;

/** 人群主题网格 */
public class RenQunThemeGridAdapter extends CaiPingThemeGridAdapter {

	public RenQunThemeGridAdapter(Context context, List<PosterTypeThemeItem> list) {
		super(context, list);
	}
}
