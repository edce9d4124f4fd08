/*
 * Shows an IncomeDetail as three fixed rows: paid-in, discount and receivable. Each row has a
 * title, the total of its units and a nested list built by IncomeDetailProjectListAdapter. A null
 * detail at construction, or an empty category passed to setData, is filled from resource string
 * arrays as units with a zero sum. setData refills the held lists in place and then notifies, so
 * rows rebuilt after that call read the new units.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.util.List;

public class IncomeDetailListAdapter extends BaseAdapter {
	private Context mContext;
	private IncomeDetail mIncomeDetail;
	private Resources mResources;

	public IncomeDetailListAdapter(Context context, IncomeDetail incomeDetail) {
		mContext = context;
		mResources=mContext.getResources();
		
		//如果为数据为空时拼装一个默认的IncomeDetail
		if (incomeDetail != null) {
			mIncomeDetail = incomeDetail;
		} else {
			mIncomeDetail = generateDefaultData();
		}
	}

	@Override
	public int getCount() {
		// The count is fixed at three to match the three cases in getItem and getView, so a new
		// category needs all three changed together.
		return 3;
	}

	@Override
	public List<IncomeDetail.Unit> getItem(int position) {
		// Positions outside 0 to 2 fall through and return null.
		List<IncomeDetail.Unit> units = null;
		switch (position) {
		case 0:
			units = mIncomeDetail.paidIn;
			break;
		case 1:
			units = mIncomeDetail.discount;
			break;
		case 2:
			units = mIncomeDetail.receivable;
			break;
		default:
			break;
		}
		return units;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.income_detail_list_item, parent, false);
		}

		TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		TextView tvSum = (TextView) ViewHolder.get(convertView, R.id.tv_sum);
		ListView lvProject = (ListView) ViewHolder.get(convertView, R.id.lv_detail_project);
		
		switch (position) {
		case 0:
			tvName.setText(R.string.paidin);
			break;
		case 1:
			tvName.setText(R.string.discount);
			break;
		case 2:
			tvName.setText(R.string.receivable);
			break;
		default:
			break;
		}
		List<IncomeDetail.Unit> units = getItem(position);
		// Units of 12.5 and 3 sum to 15.5, which format_yuan shows as "15.50" in the default
		// locale.
		double sum=0d;
		for (IncomeDetail.Unit unit:units) {
			sum +=unit.sum;
		}
		tvSum.setText(mResources.getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(sum)));

		// 嵌套的ListView高度按子项个数撑开
		int itemHeight = mResources.getDimensionPixelSize(R.dimen.income_project_list_item_height);
		lvProject.setAdapter(new IncomeDetailProjectListAdapter(mContext, units));
		ViewGroup.LayoutParams layoutParams = lvProject.getLayoutParams();
		// For example, 4 units with a 48 px item height give 192 px, and an empty category gives a
		// height of 0.
		layoutParams.height = units.size() * itemHeight;

		return convertView;
	}

	/**
	 * Builds a new IncomeDetail with one zero-sum unit for each entry of the three resource
	 * arrays, named by that entry.
	 */
	private IncomeDetail generateDefaultData() {
		String[] paidinArray = mResources.getStringArray(R.array.paidin_default);
		String[] discountArray = mResources.getStringArray(R.array.discount_default);
		String[] receivableArray = mResources.getStringArray(R.array.receivable_default);
		IncomeDetail incomeDetail=new IncomeDetail();
		for(String s:paidinArray){
			incomeDetail.paidIn.add(new IncomeDetail.Unit(s, 0d));
		}
		for(String s:discountArray){
			incomeDetail.discount.add(new IncomeDetail.Unit(s, 0d));
		}
		for(String s:receivableArray){
			incomeDetail.receivable.add(new IncomeDetail.Unit(s, 0d));
		}
		return incomeDetail;
	}
	
	/**
	 * Each non-empty category of the argument is copied, and an empty one gets the defaults. A
	 * null argument leaves all three lists empty. The defaults are generated even when none are
	 * used.
	 */
	public void setData(IncomeDetail incomeDetail){
		mIncomeDetail.paidIn.clear();
		mIncomeDetail.discount.clear();
		mIncomeDetail.receivable.clear();
		IncomeDetail defaultData = generateDefaultData();
		if (incomeDetail!=null) {
			if (incomeDetail.paidIn.size()>0) {
				mIncomeDetail.paidIn.addAll(incomeDetail.paidIn);
			}else {
				mIncomeDetail.paidIn.addAll(defaultData.paidIn);
			}
			
			if (incomeDetail.discount.size()>0) {
				mIncomeDetail.discount.addAll(incomeDetail.discount);
			}else {
				mIncomeDetail.discount.addAll(defaultData.discount);
			}

			if (incomeDetail.receivable.size()>0) {
				mIncomeDetail.receivable.addAll(incomeDetail.receivable);
			}else {
				mIncomeDetail.receivable.addAll(defaultData.receivable);
			}
		}
		// The ListView then calls getView again, which reads the refilled lists and builds a new
		// nested adapter per row.
		notifyDataSetChanged();
	}
}
