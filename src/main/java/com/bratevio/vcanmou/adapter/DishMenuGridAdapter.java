package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The choices of a filter grid of the dish menu. */
public class DishMenuGridAdapter extends ArrayAdapter<String> {

	public DishMenuGridAdapter(Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	public void setData(List<String> list) {
		clear();
		addAll(list);
	}
}
