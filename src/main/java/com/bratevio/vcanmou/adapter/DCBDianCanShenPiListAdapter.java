/*
 * Fills the platform two-line list item, putting each approval item's title in the first line and
 * its order time in the second.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratevio.vcanmou.adapter.entity.DCBShenPiListItem;

import java.util.List;

/** Requests waiting for approval: title and time. */
public class DCBDianCanShenPiListAdapter extends ArrayAdapter<DCBShenPiListItem> {

	public DCBDianCanShenPiListAdapter(Context context, List<DCBShenPiListItem> list) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Giving text1 as the field id lets super.getView inflate and recycle rows. The toString
		// text it writes there is replaced, and text2 is filled here because the base class never
		// touches it.
		View view = super.getView(position, convertView, parent);
		DCBShenPiListItem item = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getShenpiTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText(item.getOrderTime());
		return view;
	}
}
