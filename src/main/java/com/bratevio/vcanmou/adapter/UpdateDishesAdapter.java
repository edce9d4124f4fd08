package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The six ready choices for a dish's spec (isSpec) or label. */
public class UpdateDishesAdapter extends ArrayAdapter<String> {

	public UpdateDishesAdapter(Context context, boolean isSpec) {
		super(context, android.R.layout.simple_list_item_1, isSpec
				? new String[]{"个", "份", "条", "只", "瓶", "例"}
				: new String[]{"微辣", "超辣", "推荐", "新品", "人气", "招牌"});
	}
}
