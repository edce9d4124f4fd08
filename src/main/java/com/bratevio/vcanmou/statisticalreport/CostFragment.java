/*
 * Shows cost data as a pie chart placed in a list header, above a list of cost entries.
 * onCreateView inflates the layout and header, then inflateHeaderData sets up the chart, maps five
 * tab views by index, loads the cost type names and calls setData with the chart entry's units.
 * setData chooses between a gray placeholder chart and a real chart whose slices are colored by
 * the position of their type name, and whose selection listener writes the slice's name, amount
 * and share into the bottom text. mPieChart, mTabs, mTypes and mTvBottom are set only if an
 * activity was attached during onCreateView, so setData and playAnimation rely on that having
 * happened first.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.bratevio.vcanmou.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CostFragment extends BaseFragment {
	
	/**
	 * These indices are the keys in mTabs, and refreshBottomAndTab looks tabs up by counting from
	 * 0 upward.
	 */
	private static final int TAB_PROCUREMENT = 0; //采购
	private static final int TAB_GROCERY = 1; //食材
	private static final int TAB_SALARY = 2; //人力成本
	private static final int TAB_RENT = 3; //租赁成本
	private static final int TAB_OTHERS = 4; //其它成本
	
	/**
	 * Color resource ids handed to the chart for its center text, one per line in this order.
	 */
	private static final int[] CENTER_TEXT_COLOR = {R.color.pie_chart_center_text_color_red, 
		R.color.pie_chart_center_text_color_gray}; //中心区域文字的颜色
	
	private CustomListView mListView;
	private PieChart mPieChart;
	
	private SparseArray<CustomTextView> mTabs = new SparseArray<CustomTextView>();
	
	private String[] mTypes;
	
	private TextView mTvBottom;
	
	private CostChart.Entry mCostChartEntry;
	private Cost.Entry mCostEntry;
	
	/**
	 * Empty entries keep both fields non-null, so later reads of their list and amount do not
	 * throw.
	 */
	public CostFragment() {
		mCostChartEntry = new CostChart.Entry();
		mCostEntry = new Cost.Entry();
		
	}
	
	/**
	 * Null arguments are swapped for empty entries for the same reason as in the no-argument
	 * constructor.
	 */
	@SuppressLint("ValidFragment")
	public CostFragment(CostChart.Entry costChartEntry, Cost.Entry costEntry) {

		if(costChartEntry != null) {
			mCostChartEntry = costChartEntry;
		} else {
			mCostChartEntry = new CostChart.Entry();
		}

		if(costEntry != null) {
			mCostEntry = costEntry;
		} else {
			mCostEntry = new Cost.Entry();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cost, container, 
				false);
		
		View header = inflater.inflate(R.layout.cost_list_header, 
				container, false);
		// The header was inflated without being attached, so its params are replaced with the
		// AbsListView type that list children need.
		header.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		mListView = (CustomListView) view.findViewById(R.id.lv_cost);
		mListView.addListViewHeader(header);
		
		inflateHeaderData(header);
		
		// Without an attached activity no adapter is set, and the list shows only its header.
		if(getActivity() != null) {
			mListView.setAdapter(new CostListAdapter(getActivity(), null, 
					mCostEntry.list));
		}
			
		return view;
	}
	
	private void inflateHeaderData(View header) {
		// getResources and getString need an attached activity, so all setup including the first
		// setData is skipped without one.
		if(getActivity() != null) {
			CustomTextView ctvProcurement = (CustomTextView) header.findViewById(R.id.tv_procurement);
			CustomTextView ctvGrocery = (CustomTextView) header.findViewById(R.id.tv_grocery);
			CustomTextView ctvSalary = (CustomTextView) header.findViewById(R.id.tv_salary);
			CustomTextView ctvRent = (CustomTextView) header.findViewById(R.id.tv_rent);
			CustomTextView ctvOthers = (CustomTextView) header.findViewById(R.id.tv_others);
			
			mPieChart = (PieChart) header.findViewById(R.id.pie_chart);
			
			mPieChart.setTouchEnabled(true);
			mPieChart.setRotationEnabled(false);
			mPieChart.setDrawCenterText(true);
			mPieChart.setDrawHoleEnabled(true);
			mPieChart.setHighlightEnabled(false);
			mPieChart.setDrawXValues(false);
			mPieChart.setDrawYValues(false);
			mPieChart.setDrawLegend(false);
			mPieChart.setDescription("");
			mPieChart.setHoleRadius(60f);
			// The center total starts at "0" until setData or inflatePieChart writes the real sum.
			mPieChart.setCenterText(getString(R.string.format_cost_pie_chart_center_text, "0"));
			mPieChart.setDrawTransparentHoleEnable(false);
			mPieChart.setCenterTextColorsByLine(CENTER_TEXT_COLOR);
			
			mTvBottom = (TextView) header.findViewById(R.id.tv_bottom);
			
			mTabs.put(TAB_PROCUREMENT, ctvProcurement);
			mTabs.put(TAB_GROCERY, ctvGrocery);
			mTabs.put(TAB_SALARY, ctvSalary);
			mTabs.put(TAB_RENT, ctvRent);
			mTabs.put(TAB_OTHERS, ctvOthers);
			
			// The order of this array fixes each type's color index through getType.
			String[] types = getResources().getStringArray(R.array.cost_type);
			mTypes = types;
			
			setData(mCostChartEntry.list);
		}
	}
	
	/**
	 * When empty, the bottom text is hidden and every tab swatch gets the empty color; otherwise
	 * tab i gets EXPENSE_PIE_CHART_COLORS[i].
	 */
	private void refreshBottomAndTab(boolean empty) {
		mTvBottom.setVisibility(empty ? View.GONE : View.VISIBLE);
		
		for(int i = 0; i < ChartFragment.EXPENSE_PIE_CHART_COLORS.length; i++) {
			if(empty) {
				mTabs.get(i).setCubicColor(getResources().getColor(R.color.pie_chart_color_empty));
			} else {
				mTabs.get(i).setCubicColor(getResources().getColor(ChartFragment.EXPENSE_PIE_CHART_COLORS[i]));
			}
		}
	}
	
	/**
	 * Returns the index of the first matching name; an unknown or null type falls back to 0 and so
	 * shares the first color.
	 */
	private int getType(String type) {
		for(int i = 0; i < mTypes.length; i++) {
			if(mTypes[i].equals(type)) {
				return i;
			}
		}
		
		return 0;
	}
	
	/**
	 * Adds one slice of value 1 per cost type, so the ring shows equal segments all in the empty
	 * color.
	 */
	private void inflateEmptyPieChart() {
		
		String[] xValues = getResources().getStringArray(R.array.cost_type);
		
		int[] colors = new int[xValues.length];
		
		ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < xValues.length; i++) {
            xVals.add(xValues[i]);
            yVals1.add(new Entry(1, i));
            
            // These are resource ids, which ColorTemplate.createColors resolves into color values
            // below.
            colors[i] = R.color.pie_chart_color_empty;
        }

        PieDataSet set1;

        set1 = new PieDataSet(yVals1, "");
        set1.setSliceSpace(0f);
        
        set1.setColors(ColorTemplate.createColors(getActivity(), 
        		colors));
        
        PieData data = new PieData(xVals, set1);
        
        mPieChart.setData(data);
        
        mPieChart.invalidate();
	}
	
	/**
	 * Slice values are cast to float, but the total is summed as double, so units 30 and 70 give a
	 * center text of 100 formatted to two decimals.
	 */
	private void inflatePieChart(List<CostChart.Entry.Unit> costUnits) {
		if(costUnits != null && costUnits.size() > 0) {
			ArrayList<String> xVals = new ArrayList<String>();
	        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
	        ArrayList<Integer> colors = new ArrayList<Integer>();
	        double sum = 0d;

	        for (int i = 0; i < costUnits.size(); i++) {
	        	CostChart.Entry.Unit unit = costUnits.get(i);
	        	
	            xVals.add(unit.type);
	            yVals1.add(new Entry((float) unit.sum, i));
	            sum += unit.sum;
	            
	            // The modulo keeps the index inside the color array; with five colors, a type at
	            // index 6 would use color 1.
	            int color = ChartFragment.EXPENSE_PIE_CHART_COLORS[
	                                    getType(unit.type) % 
	                                    ChartFragment.EXPENSE_PIE_CHART_COLORS.length];
	            
	            colors.add(getResources().getColor(color));
	        }

	        PieDataSet set1;

	        set1 = new PieDataSet(yVals1, "");
	        set1.setSliceSpace(0f);
	        
	        set1.setColors(colors);
	        
	        PieData data = new PieData(xVals, set1);

	        mPieChart.setData(data);
	        
	        mPieChart.setOnPieChartItemSelectedListener(new PieChart.OnPieChartItemSelectedListener() {

				@Override
				public void onItemSelected(PieData data, int index) {
					// The share is value over the chart's float sum; for example 25 of 200 formats
					// as "12.5%" with the "##.#%" pattern.
					String name = data.getXVals().get(index);
			        float value = data.getDataSetByIndex(0).getYValForXIndex(index);
			        
			        String value_str = getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(value));
			        
			        float sum = data.getYValueSum();
			        String sum_str = new DecimalFormat("##.#%").format(value / sum);
			        
			        // Tabs separate name, amount and percentage on the single bottom line.
			        mTvBottom.setText(name + "\t\t\t" + value_str + "\t\t\t" + sum_str);
				}
	        	
	        });
	        
	        mPieChart.setCenterText(getString(R.string.format_cost_pie_chart_center_text, 
	        		NumUtil.formatToTwoDecimal(sum)));
	        
	        mPieChart.scrollToDestination();
	        
	        mPieChart.invalidate();
	        
	        // The same 1500 ms animation on both axes that playAnimation replays.
	        mPieChart.animateXY(1500, 1500);
		}
	}
	
	public static final CostFragment getInstance(CostChart.Entry costChartEntry, Cost.Entry costEntry) {
		return new CostFragment(costChartEntry, costEntry);
	}
	
	/**
	 * The total is reset first so a placeholder chart never keeps an old sum. The empty case is
	 * chosen when the list is null or empty, or when the stored entry's amount is zero or less,
	 * even if the passed list has units.
	 */
	public void setData(List<CostChart.Entry.Unit> costUnits) {
		mPieChart.setCenterText(getString(R.string.format_cost_pie_chart_center_text, "0"));
		
		if(costUnits == null || costUnits.size() == 0 || mCostChartEntry.amount <= 0d) {
			refreshBottomAndTab(true);
			
			inflateEmptyPieChart();
		} else {
			refreshBottomAndTab(false);
			
			inflatePieChart(costUnits);
		}
	}
	
	public void playAnimation() {
		mPieChart.animateXY(1500, 1500);
	}
	
	/**
	 * True only when the first visible child sits flush with the top edge; an empty list gives
	 * false.
	 */
	public boolean isReadyForPullStart() {
		View firstView = mListView.getChildAt(0);
		return firstView != null && firstView.getTop() == 0;
	}
	
	public boolean inRangeOfHeader(MotionEvent event) {
		Log.i("byl", "inRangeOfHeader()");
		
		return mListView.inRangeOfHeader(event);
	}

	/**
	 * Scrolls by the given pixel distance with a duration of 0.
	 */
	public void scrollListTo(int scrollValue) {
		mListView.smoothScrollBy(scrollValue, 0);
	}

}
