/*
 * Same selection highlight as FontEditImageAdapter, but for a string array whose text the base
 * ArrayAdapter places in font_edit_item_tv.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bratevio.vcanmou.R;

/** 文字/图片编辑弹窗中的文字选项，选中项红底 */
public class FontEditTextAdapter extends ArrayAdapter<String> {
	private int mSelected;

	public FontEditTextAdapter(Context context, int resource, String[] items, int selected) {
		// ArrayAdapter wraps the array as a fixed-size list, so add, remove and clear are not
		// usable on this adapter.
		super(context, resource, R.id.font_edit_item_tv, items);
		mSelected = selected;
	}

	public void setItemClickPositon(int position) {
		mSelected = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The background is set either way, so a recycled row drops an old highlight.
		view.setBackgroundColor(position == mSelected ? getContext().getResources().getColor(R.color.red_1) : Color.TRANSPARENT);
		return view;
	}
}
