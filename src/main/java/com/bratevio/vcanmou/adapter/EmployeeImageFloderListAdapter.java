/*
 * Lists folder names as plain text rows.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** 员工素材库的目录列表 */
public class EmployeeImageFloderListAdapter extends ArrayAdapter<String> {

	public EmployeeImageFloderListAdapter(Context context, List<String> list) {
		// The list is copied, so setData's clear and addAll never change the caller's list.
		super(context, android.R.layout.simple_list_item_1, new ArrayList<String>(list));
	}

	public void setData(List<String> list) {
		clear();
		addAll(list);
	}
}
