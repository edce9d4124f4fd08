/*
 * Builds one pager page for a single sales entry: a list view whose header holds a colored bar
 * chart of the entry's units and the formatted total amount, and whose rows come from the same
 * units. The owning activity creates pages through getInstance, then asks them whether a pull may
 * start, whether a touch lands on the header, and to scroll.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySaleFragment extends BaseFragment{
	
	private static final String TAG = "CategorySaleFragment";
	
	private CategorySale.Entry mCategorySaleEntry;

	public CategorySaleFragment() {
		super();
	}
	
	/**
	 * The entry is passed in here; a page built with the no-argument constructor has no entry and
	 * shows only an empty header.
	 */
	public CategorySaleFragment(CategorySale.Entry categorySaleEntry) {
		mCategorySaleEntry = categorySaleEntry;
	}
	
	private CustomListView mListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_category_sale, container, false);
		View header = inflater.inflate(R.layout.category_sale_list_header, container, false);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mListView = (CustomListView) root.findViewById(R.id.lv_category_sale);
		// The header is added before the null check, so even a page with no entry shows it.
		mListView.addListViewHeader(header);
		if(mCategorySaleEntry == null) {
			return root;
		}
		inflateHeaderData(header);
		if(getActivity()!=null) {
			mListView.setAdapter(new CategorySaleListAdapter(getActivity(), mCategorySaleEntry.list));
		}
		return root;
	}
	
	private void inflateHeaderData(View header) {
		if(getActivity()!=null) {
			TextView tvCategorySale = (TextView) header.findViewById(R.id.tv_category_sale);
			ColoredBarChart coloredBarChart = (ColoredBarChart) header.findViewById(R.id.colored_bar_chart);
			List<ColoredBarChartData> unitList = new ArrayList<ColoredBarChartData>();
			// Units with negative amounts are left out of the chart, but i still advances, so
			// colors and indexes stay tied to each unit's list position; for example, with a
			// five-color palette the unit at i = 6 takes color 1.
			for(int i=0; i<mCategorySaleEntry.list.size(); i++) {
				CategorySale.Entry.Unit unit = mCategorySaleEntry.list.get(i);
				if(unit.amount >= 0d) {
					int color = getResources().getColor(ChartFragment.BAR_CHART_COLORS[i%ChartFragment.BAR_CHART_COLORS.length]);
					unitList.add(unit.parseUnitToColoredBarChartData(i, color));
				}
			}
			coloredBarChart.setColoredBarChartData(unitList);
			// The bars rise over 1500 milliseconds.
			coloredBarChart.animateY(1500);
			tvCategorySale.setText(getString(R.string.format_category_sale, NumUtil.formatToOneDecimal(mCategorySaleEntry.amount)));
		}
	}
	
	public static final CategorySaleFragment getInstance(CategorySale.Entry categorySaleEntry) {
		CategorySaleFragment fragment = new CategorySaleFragment(categorySaleEntry);
		return fragment;
	}
	
	public boolean isReadyForPullStart() {        
		// Ready only when the first visible row sits at the very top; an empty list reports not
		// ready.
		View v = mListView.getChildAt(0);
        return v == null ? false : v.getTop() == 0;
    }
	
	public boolean inRangeOfHeader(MotionEvent motionEvent) {
		return mListView.inRangeOfHeader(motionEvent);
    }
	
	public void scrollListTo(int dx) {
		// Scrolls by dx pixels with a duration of 0, so the move is applied at once.
		mListView.smoothScrollBy(dx, 0);
	}
}
