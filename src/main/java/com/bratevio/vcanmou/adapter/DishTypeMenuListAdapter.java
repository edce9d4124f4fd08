/*
 * Lists dish types; each row shows the type name above a vertical stack of dish views built by a
 * DishMenuListAdapter.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.DishTypeMenuListItem;

import java.util.List;

/** The dish types of the menu, each with its first dishes. */
public class DishTypeMenuListAdapter extends ArrayAdapter<DishTypeMenuListItem> {

	public DishTypeMenuListAdapter(Context context, List<DishTypeMenuListItem> list) {
		super(context, R.layout.list_view_dish_type_menu_item, R.id.dish_type_name, list);
	}

	public void setData(List<DishTypeMenuListItem> list) {
		clear();
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		DishTypeMenuListItem item = getItem(position);
		((TextView) view.findViewById(R.id.dish_type_name)).setText(item.getTypeName());
		LinearLayout dishes = (LinearLayout) view.findViewById(R.id.dish_list_lly);
		// A recycled row still holds the previous type's dish views, so they are removed before
		// rebuilding.
		dishes.removeAllViews();
		// The inner adapter serves only as a view factory. Every dish view is created fresh with
		// no convertView, so each time a row is shown all of its dish views are rebuilt.
		DishMenuListAdapter dishAdapter = new DishMenuListAdapter(getContext(), item.getDishList(), false);
		for (int i = 0; i < dishAdapter.getCount(); i++) {
			dishes.addView(dishAdapter.getView(i, null, dishes));
		}
		return view;
	}
}
