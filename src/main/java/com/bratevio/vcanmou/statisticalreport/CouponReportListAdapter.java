/*
 * Shows a list of CouponReport.Entry.Unit items as rows, each with the unit's name and its amount
 * put into a people-count string resource. The adapter keeps the caller's list as given, without
 * copying it.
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

public class CouponReportListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CouponReport.Entry.Unit> mUnits;
	
	public CouponReportListAdapter(Context context, List<CouponReport.Entry.Unit> units) {
		mContext = context;
		// A null list is replaced by an empty one, so getCount returns 0 and the other methods
		// never see null.
		if (units != null) {
			mUnits = units;
		} else {
			mUnits = new ArrayList<CouponReport.Entry.Unit>();
		}
	}
	
	@Override
	public int getCount() {
		return mUnits.size();
	}

	@Override
	public CouponReport.Entry.Unit getItem(int position) {
		return mUnits.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a new row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_report_list_item, parent, false);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvAmount = ViewHolder.get(convertView, R.id.tv_amount);
		CouponReport.Entry.Unit item = mUnits.get(position);
		tvName.setText(item.name);
		// The amount is passed as the format argument of the people-count string.
		tvAmount.setText(mContext.getString(R.string.format_people_num, item.amount));
		return convertView;
	}
}
