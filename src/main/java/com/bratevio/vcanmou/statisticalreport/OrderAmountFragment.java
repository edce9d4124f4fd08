/*
 * Renders one period's order entry as a list of per-unit rows. The list header shows the total and
 * a pie chart of the units. The activity's adapter creates it through getInstance and asks
 * isReadyForPullStart whether the list is at its top. With a null entry, the view shows only the
 * bare header and no rows.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;
import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderAmountFragment extends BaseFragment {
	private static final String TAG = "OrderAmountFragment";
	private OrderAmount.Entry mOrderAmountEntry;
	
	private ListView mListView;
	
	/**
	 * 需要一个空的构造函数(submitting an empty constructor is required),
	 * 否则会有class com.bratevio.vcanmou.statisticalreport.OrderAmountFragment
	 * must have an empty constructor
	 * */
	public OrderAmountFragment(){}
	
	/**
	 * The entry is kept in a field rather than in arguments, so an instance created through the
	 * empty constructor has a null entry.
	 */
	public OrderAmountFragment(OrderAmount.Entry orderAmountEntry) {
		this.mOrderAmountEntry = orderAmountEntry;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_order_amount, container, false);
		View listHeader = inflater.inflate(R.layout.order_amount_list_header, container, false);
		// The header is a ListView child, so it needs AbsListView layout params.
		listHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mListView = (ListView) v.findViewById(R.id.lv_order_amount);
		mListView.addHeaderView(listHeader);
		// Without an entry, the header is added but neither filled nor given an adapter.
		if (mOrderAmountEntry == null) {
			return v;
		}
		inflateHeaderData(listHeader);
		
		// The list adapter is created only while the fragment is attached, since it needs the
		// activity as context.
		if (getActivity() != null) {
			mListView.setAdapter(new OrderAmountListAdapter(getActivity(), mOrderAmountEntry.list));
		}
		return v;
	}
	
	private void inflateHeaderData(View v){
		if (getActivity() != null) {
			// 订单总量描述部分
			TextView tvOrderAmount = (TextView) v.findViewById(R.id.tv_order_amount);
			tvOrderAmount.setText(getString(R.string.format_order_amount, mOrderAmountEntry.amount));
			
			PieChart mMonthChart = (PieChart) v.findViewById(R.id.pie_chart);
			mMonthChart.setTouchEnabled(false);
			mMonthChart.setDrawCenterText(false); // disable the drawing of the center text
			mMonthChart.setDrawHoleEnabled(true);
			mMonthChart.setDrawXValues(false);
			mMonthChart.setDrawYValues(false);
			mMonthChart.setDescription("");

			mMonthChart.setAlignLeft(true);
			mMonthChart.setDrawTransparentHoleEnable(false);

			// When the total is zero or less, a placeholder chart with equal slices is drawn
			// instead of the unit amounts.
			if (mOrderAmountEntry.amount > 0) {
				mMonthChart.setData(parseOrderEntriesToPieChartData());
			} else {
				mMonthChart.setData(getDefaultPieChartData());
			}

			Legend l = mMonthChart.getLegend();
			
			// set the position of the Legend
			l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);

			// do not forget to refresh the chart
			mMonthChart.invalidate();
			
			// Both axes animate over 1500 ms.
			mMonthChart.animateXY(1500, 1500);
		}
	}
	
	private PieData getDefaultPieChartData(){
		// Adds one slice per name in the empty_order_amount array, each with value 1, so three
		// names give three equal thirds. Every slice gets the same color resource, which
		// createColors resolves through the activity.
		String[] nameList = getResources().getStringArray(R.array.empty_order_amount);
		int[] colors = new int[nameList.length];
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		
		for (int i = 0; i < nameList.length; i++) {
			xVals.add(nameList[i]);
			yVals1.add(new Entry(1, i));
			colors[i] = R.color.pie_chart_color_empty;
		}
		
		PieDataSet set1 = new PieDataSet(yVals1, "");
		set1.setSliceSpace(0f);
		
		set1.setColors(ColorTemplate.createColors(getActivity(), colors));
		PieData data = new PieData(xVals, set1);
		return data;
	}
	
	private PieData parseOrderEntriesToPieChartData() {
		List<OrderAmount.Entry.Unit> mUnits = mOrderAmountEntry.list;
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		
		for (int i = 0; i < mUnits.size(); i++) {
			OrderAmount.Entry.Unit unit = mUnits.get(i);
			// Each label is the upper-cased unit name plus its formatted amount, and each slice
			// value is that amount. The shared index i ties a label to its slice.
			xVals.add(unit.name.toUpperCase(Locale.getDefault()) + " : " + getString(R.string.format_order, unit.amount));
			yVals1.add(new Entry(unit.amount, i));
		}

		PieDataSet set1 = new PieDataSet(yVals1, "");
		set1.setSliceSpace(0f);

		set1.setColors(ColorTemplate.createColors(getActivity(), ChartFragment.PIE_CHART_COLORS));
		PieData data = new PieData(xVals, set1);
		return data;
	}
	
	public static final OrderAmountFragment getInstance(OrderAmount.Entry orderAmountEntry) {
		return new OrderAmountFragment(orderAmountEntry);
	}

	public boolean isReadyForPullStart() {
		// getChildAt(0) is the first visible row, which is the header when the list is at its top.
		// Having no child, or a first child offset from the top, means not ready.
		View firstView = mListView.getChildAt(0);
		if (firstView == null || firstView.getTop() != 0) {
			return false;
		}
		return true;
	}

}
