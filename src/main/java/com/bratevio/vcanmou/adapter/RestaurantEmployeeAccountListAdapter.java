/*
 * Lists employee accounts, showing name and position in restaurant_employee_account_list_item
 * rows. It keeps its own copy of the items in mList, which setData refreshes before notifying the
 * view. Rows are bound through a ViewHolder, so recycled views skip the view lookups.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.RestaurantEmployeeAccountListItem;

import java.util.ArrayList;
import java.util.List;

/** 员工账号列表：姓名 + 职位 */
public class RestaurantEmployeeAccountListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Never reassigned, so setData's clear and addAll keep the caller's list separate from the one
	 * shown.
	 */
	private List<RestaurantEmployeeAccountListItem> mList = new ArrayList<RestaurantEmployeeAccountListItem>();

	public RestaurantEmployeeAccountListAdapter(Context context,
			List<RestaurantEmployeeAccountListItem> list) {
		mInflater = LayoutInflater.from(context);
		setData(list);
	}

	public void setData(List<RestaurantEmployeeAccountListItem> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so they shift when items move and are not stable across setData.
		return position;
	}

	private static class ViewHolder {
		public TextView employee_name_tv;
		public TextView employee_position_tv;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated only for a new row; a recycled row returns its holder from the tag
		// set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.restaurant_employee_account_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.employee_name_tv = (TextView) convertView.findViewById(R.id.employee_name_tv);
			viewHolder.employee_position_tv = (TextView) convertView.findViewById(R.id.employee_position_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both labels are set on every bind, overwriting what a recycled row showed before.
		viewHolder.employee_name_tv.setText(mList.get(position).getEmployeeName());
		viewHolder.employee_position_tv.setText(mList.get(position).getEmployeePoition());
		return convertView;
	}
}
