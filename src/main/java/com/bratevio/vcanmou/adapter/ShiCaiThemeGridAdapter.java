/*
 * Adds nothing to CaiPingThemeGridAdapter: it hands the context and theme items to the parent, so
 * all binding is inherited.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;

import com.bratevio.vcanmou.adapter.entity.PosterTypeThemeItem;

import java.util.List;

/** 食材主题网格 */
public class ShiCaiThemeGridAdapter extends CaiPingThemeGridAdapter {

	public ShiCaiThemeGridAdapter(Context context, List<PosterTypeThemeItem> list) {
		super(context, list);
	}
}
