/*
 * Backs the inner list of one day's costs. Each row shows a unit's type and its sum, formatted to
 * two decimals after the RMB sign string. Rows reuse convertView, and item ids are simply
 * positions.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.util.List;

public class CostDetailListAdapter extends BaseAdapter {
	
	public interface OnCostDeleteListener {
		void onCostDelete();
	}

	private Context mContext;
	
	private OnCostDeleteListener mOnCostDeleteListener;
	
	/**
	 * Held as given and not copied; it must be non-null because getCount reads its size.
	 */
	private List<Cost.DayEntry.Unit> mUnits;
	
	public CostDetailListAdapter(Context context, OnCostDeleteListener l, List<Cost.DayEntry.Unit> units) {
		mContext = context;
		mOnCostDeleteListener = l;
		mUnits = units;
	}

	@Override
	public int getCount() {
		return mUnits.size();
	}

	@Override
	public Cost.DayEntry.Unit getItem(int position) {
		return mUnits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
        	// Inflated against the parent but not attached, so the ListView adds the row itself.
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.cost_detail_list_item, parent, false);			        	
        }
        
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvSum = ViewHolder.get(convertView, R.id.tv_sum);
		
        Cost.DayEntry.Unit unit = mUnits.get(position);
        tvName.setText(unit.type);
        tvSum.setText(mContext.getString(R.string.format_rmb_sign, NumUtil.formatToTwoDecimal(unit.sum)));
   
        return convertView;
	}

}
