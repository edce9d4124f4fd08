/*
 * Lists one category's units, one row per unit, showing the unit's name and its sum formatted to
 * two decimals through format_yuan.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入明细的某个收入具体项的Adapter
 */
public class IncomeDetailProjectListAdapter extends BaseAdapter {
	private Context mContext;
	private List<IncomeDetail.Unit> mUnits;

	public IncomeDetailProjectListAdapter(Context context, List<IncomeDetail.Unit> units) {
		mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (units != null) {
			// The list is kept by reference, so the parent adapter's in-place refills in setData
			// show here too.
			mUnits = units;
		}else {
			mUnits=new ArrayList<IncomeDetail.Unit>();
		}
	}

	@Override
	public int getCount() {
		return mUnits.size();
	}

	@Override
	public IncomeDetail.Unit getItem(int position) {
		return mUnits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.income_detail_list_project_item, parent, false);
		}
		
		TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_project_name);
		TextView tvSum = (TextView) ViewHolder.get(convertView, R.id.tv_project_sum);
		
		IncomeDetail.Unit unit = getItem(position);
		tvName.setText(unit.name);
		// For example, a sum of 3.456 is shown as "3.46".
		tvSum.setText(mContext.getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(unit.sum)));
		return convertView;
	}

}
