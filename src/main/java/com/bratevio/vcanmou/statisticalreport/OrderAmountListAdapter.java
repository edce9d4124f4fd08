/*
 * Feeds a list of order-count Units to an Android list view, one row per unit showing its name in
 * upper case and its count through a format string resource.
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
import java.util.Locale;

public class OrderAmountListAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderAmount.Entry.Unit> mUnits;
	
	/**
	 * A null list becomes an empty one so getCount and getView never see null; a non-null list is
	 * held by reference, so changes to it show after the view refreshes.
	 */
	public OrderAmountListAdapter(Context context, List<OrderAmount.Entry.Unit> units){
		this.mContext = context;
		if (units != null) {
			this.mUnits = units;
		} else {
			this.mUnits = new ArrayList<OrderAmount.Entry.Unit>();
		}
	}
	
	@Override
	public int getCount() {
		return mUnits.size();
	}

	@Override
	public OrderAmount.Entry.Unit getItem(int position) {
		return mUnits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only inflated when none is given.
        if (convertView == null) {
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.order_amount_list_item, parent, false);
		}
        
        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView tvAmount = (TextView) ViewHolder.get(convertView, R.id.tv_amount);
        
        OrderAmount.Entry.Unit unit = mUnits.get(position);
        tvName.setText(unit.name.toUpperCase(Locale.getDefault()));
        tvAmount.setText(mContext.getString(R.string.format_order, unit.amount));
        
		return convertView;
	}

}
