/*
 * Shows each DCBDishType's name in a one-line grid cell.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratevio.vcanmou.model.DCBDishType;

import java.util.List;

/** The dish categories to filter the dishes by. */
public class DishTypeGridAdapter extends ArrayAdapter<DCBDishType> {

	public DishTypeGridAdapter(Context context, List<DCBDishType> list) {
		// The list is the backing store without a copy, so setData clears it; passing that same
		// list back to setData would leave the adapter empty.
		super(context, android.R.layout.simple_list_item_1, list);
	}

	public void setData(List<DCBDishType> list) {
		clear();
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
