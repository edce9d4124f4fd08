/*
 * Feeds an Android list one progress-bar row per ProgressBarData. Every bar's fill is its sum
 * measured against one shared total passed in as amount. A null data list is replaced by an empty
 * one, so getCount returns 0 instead of throwing.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

public class ProgressBarListAdapter extends BaseAdapter {
	
	private Context mContext;
	private Resources mResources;
	/**
	 * Shared total that every row's sum is measured against.
	 */
	private int mAmount;
	private List<ProgressBarData> mProgressBarDatas;
	
	public ProgressBarListAdapter(Context context, int amount, List<ProgressBarData> progressBarDatas) {
		mContext = context;
		mResources = context.getResources();
		mAmount = amount;
		if (progressBarDatas != null) {
			mProgressBarDatas = progressBarDatas;
		} else {
			mProgressBarDatas = new ArrayList<ProgressBarData>();
		}
	}

	@Override
	public int getCount() {
		return mProgressBarDatas.size();
	}

	@Override
	public ProgressBarData getItem(int position) {
		return mProgressBarDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.progress_bar_list_item, parent, false);
		}
		TextView tvTime = (TextView)ViewHolder.get(convertView, R.id.tv_time);
		TextView tvNum = (TextView)ViewHolder.get(convertView, R.id.tv_num);
		ProgressBar pb = (ProgressBar)ViewHolder.get(convertView, R.id.pb);
		ProgressBarData data = mProgressBarDatas.get(position);
		// A total of zero cannot serve as a maximum, so the bar is given max 100 and progress 1,
		// showing a thin sliver.
		if (mAmount == 0) {
			pb.setMax(100);
			pb.setProgress(1);
		} else {
			pb.setMax(mAmount);
			// With a total of 40 and a sum of 10, the bar fills a quarter.
			pb.setProgress(data.sum);
		}
		// color is used as a drawable resource id, not as a color value.
		pb.setProgressDrawable(mResources.getDrawable(data.color));
		tvTime.setText(data.name);
		// The number text shows the raw sum whatever the total.
		tvNum.setText(mResources.getString(R.string.format_people_num, data.sum));
		return convertView;
	}
}
