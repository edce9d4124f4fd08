/*
 * Shows theme names in one-line grid cells, and the CanTing and RenQun theme adapters reuse it
 * without changes.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratevio.vcanmou.adapter.entity.PosterTypeThemeItem;

import java.util.ArrayList;
import java.util.List;

/** 菜品主题网格：主题名字 */
public class CaiPingThemeGridAdapter extends ArrayAdapter<PosterTypeThemeItem> {

	public CaiPingThemeGridAdapter(Context context, List<PosterTypeThemeItem> list) {
		// The list is copied, so setData's clear and addAll replace only the adapter's contents,
		// never the caller's list.
		super(context, android.R.layout.simple_list_item_1, new ArrayList<PosterTypeThemeItem>(list));
	}

	public void setData(List<PosterTypeThemeItem> list) {
		clear();
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView supplies a recycled or newly inflated TextView, and its default toString
		// text is replaced by the theme name.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getThemeName());
		return view;
	}
}
