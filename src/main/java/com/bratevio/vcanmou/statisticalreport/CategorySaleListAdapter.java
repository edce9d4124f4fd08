/*
 * Binds a list of category-sale units to list rows showing index, name, amount and sum. A unit
 * whose amount is -1 is drawn as its name in all four columns instead of numbers. The adapter
 * keeps the caller's list by reference, so changes to it appear once the view refreshes. Recycled
 * row views are reused, with child views looked up through ViewHolder.get.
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

public class CategorySaleListAdapter extends BaseAdapter{
	
	private Context mContext;
	
	private List<CategorySale.Entry.Unit> mUnits;
	
	public CategorySaleListAdapter(Context context, List<CategorySale.Entry.Unit> list) {
		mContext = context;
		mUnits = list;
	}

	@Override
	public int getCount() {
		return mUnits.size();
	}

	@Override
	public CategorySale.Entry.Unit getItem(int position) {
		return mUnits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Inflates only when the list offers no recycled row; attachToRoot is false because
			// the list view adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.category_sale_list_item, parent, false);
		}
		TextView tvIndex = (TextView) ViewHolder.get(convertView, R.id.tv_index);
		TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		TextView tvAmount= (TextView) ViewHolder.get(convertView, R.id.tv_amount);
		TextView tvSum= (TextView) ViewHolder.get(convertView, R.id.tv_sum);
		
		CategorySale.Entry.Unit unit = mUnits.get(position);
		// The -1 amount is the marker unit created last by Entry.generateDefaultUnit.
		if(unit.amount == -1D) {
			tvIndex.setText(unit.name);
			tvName.setText(unit.name);
			tvAmount.setText(unit.name);
			tvSum.setText(unit.name);
		} else {
			// The row number shown is 1-based.
			tvIndex.setText((position+1)+"");
			tvName.setText(unit.name);
			tvAmount.setText(mContext.getString(R.string.format_part, NumUtil.formatToOneDecimal(unit.amount)));
			tvSum.setText(mContext.getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(unit.sum)));
		}
		
		return convertView;
	}
	
}
