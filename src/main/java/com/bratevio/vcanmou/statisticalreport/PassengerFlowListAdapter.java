/*
 * Feeds an Android list one row per two-element list, such as an Entry's slot/count pairs. The
 * first element is formatted through passenger_flow_time and the second through
 * passenger_flow_amount. Rows are inflated only when no recycled view is passed in, and child
 * views are fetched with ViewHolder.get.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.util.List;

public class PassengerFlowListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<List<Integer>> mDatas;
	private Resources mResources;
	
	public PassengerFlowListAdapter(Context context, List<List<Integer>> datas) {
		mContext = context;
		// The caller's list is kept by reference, not copied.
		mDatas = datas;
		mResources = context.getResources();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public List<Integer> getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.passenger_flow_list_item, parent, false);
		}
		TextView tvTime = (TextView)ViewHolder.get(convertView, R.id.tv_time);
		TextView tvAmount = (TextView)ViewHolder.get(convertView, R.id.tv_amount);
		// Each inner list needs at least two elements, or get(1) throws.
		List<Integer> list = mDatas.get(position);
		tvTime.setText(mResources.getString(R.string.passenger_flow_time, list.get(0)));
		tvAmount.setText(mResources.getString(R.string.passenger_flow_amount, list.get(1)));
		return convertView;
	}
}
