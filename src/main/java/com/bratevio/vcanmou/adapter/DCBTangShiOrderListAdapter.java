/*
 * Binds each DCBDishBase to one row of list_view_dcb_tangshi_order_item, showing name, spec, price
 * and quantity; setData replaces the whole contents.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.DCBDishBase;
import com.bratevio.vcanmou.utils.VcmDataTimeUtil;

import java.util.List;

/** The dish lines of an order: name, spec, price and quantity. */
public class DCBTangShiOrderListAdapter extends ArrayAdapter<DCBDishBase> {

	public DCBTangShiOrderListAdapter(Context context, List<DCBDishBase> list) {
		// dish_name is the text field so the base getView can inflate and recycle rows; the list
		// becomes the backing store without a copy, so setData's clear empties the caller's list
		// too.
		super(context, R.layout.list_view_dcb_tangshi_order_item, R.id.dish_name, list);
	}

	public void setData(List<DCBDishBase> list) {
		clear();
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		DCBDishBase dish = getItem(position);
		((TextView) view.findViewById(R.id.dish_name)).setText(dish.getName());
		((TextView) view.findViewById(R.id.dish_spec)).setText(dish.getSpec());
		((TextView) view.findViewById(R.id.dish_price)).setText(VcmDataTimeUtil.floatTwo(dish.getPrice()));
		((TextView) view.findViewById(R.id.disn_num)).setText("x" + dish.getQty());
		return view;
	}
}
