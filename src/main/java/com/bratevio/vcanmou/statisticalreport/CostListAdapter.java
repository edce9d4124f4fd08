/*
 * Backs a list of days. Each row shows the day's formatted date over an embedded ListView of that
 * day's cost units, driven by a fresh CostDetailListAdapter. The inner list's height is set so all
 * its units show at once. Tapping a unit opens CostDetailActivity for a result, which requires a
 * BaseActivity context. setData refills the day list in place and refreshes the view.
 */
package com.bratevio.vcanmou.statisticalreport;

import com.bratevio.vcanmou.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

public class CostListAdapter extends BaseAdapter {

	private Context mContext;
	
	private Resources mResources;
	
	private CostDetailListAdapter.OnCostDeleteListener mOnCostDeleteListener;
	
	private List<Cost.DayEntry> mDayEntries;
	
	private int mDetailListItemHeight;

	public CostListAdapter(Context context, CostDetailListAdapter.OnCostDeleteListener l, List<Cost.DayEntry> dayEntries) {
		mContext = context;

		mOnCostDeleteListener = l;
		
		// A null list becomes an empty one, so getCount and setData need no null checks.
		if(dayEntries != null) {
			mDayEntries = dayEntries;
		} else {
			mDayEntries = new ArrayList<Cost.DayEntry>();
		}
		
		mResources = context.getResources();
		
		// Pixel height of one inner row, read once and used to size each inner list.
		mDetailListItemHeight = mResources.getDimensionPixelSize(R.dimen.cost_detail_list_item_height);
	}

	@Override
	public int getCount() {
		return mDayEntries.size();
	}

	@Override
	public Cost.DayEntry getItem(int position) {
		return mDayEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.cost_list_item, parent, false);			        	
        }
        
		TextView tvDate = ViewHolder.get(convertView, R.id.tv_date);
		ListView lvCostDetail = ViewHolder.get(convertView, R.id.lv_cost_detail);
		
        Cost.DayEntry dayEntry = mDayEntries.get(position);
        
        String formatter = mResources.getString(R.string.year_month_day_week);
        // The stored date is read with the pattern yyyy-MM-dd and rewritten with the localized
        // year_month_day_week pattern.
        tvDate.setText(DateFormatUtils.format(
        		dayEntry.date, 
        		"yyyy-MM-dd", formatter));
        
        final CostDetailListAdapter costDetailListAdapter = 
        		new CostDetailListAdapter(mContext, mOnCostDeleteListener, dayEntry.list);
        lvCostDetail.setAdapter(costDetailListAdapter);
        
        // Fixes the inner list's height to fit every row: a 48px row with 3 units gives 144px.
        lvCostDetail.getLayoutParams().height = mDetailListItemHeight * costDetailListAdapter.getCount();
        
        lvCostDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(mContext, CostDetailActivity.class);
				// Here position is the inner list's row, not the day row; the cast fails unless
				// the context is a BaseActivity.
				i.putExtra("cost_id", costDetailListAdapter.getItem(position).id);
				((BaseActivity) mContext).startActivityForResult(i, CostDetailActivity.REQUEST_CODE);
			}
        });
        
        return convertView;
	}
	
	public void setData(List<Cost.DayEntry> dayEntries) {
		// The held list object is kept and refilled, so the adapter uses one list for its whole
		// lifetime.
		mDayEntries.clear();
		
		if(dayEntries != null && dayEntries.size() > 0) {
			mDayEntries.addAll(dayEntries);
		} 
		
		notifyDataSetChanged();
	}

}
