/*
 * Builds one pager page: a ListView whose header shows the entry's coupon amount and an animated
 * funnel chart, with rows built from the entry's units. The entry comes in through the constructor
 * that getInstance calls, not through arguments. A fragment created through the no-argument
 * constructor therefore has a null entry and shows only the empty header. The activity calls
 * isReadyForPullStart to allow pull-to-refresh only when this list is at its top.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

public class CouponReportFragment extends BaseFragment {

	private static final String TAG = "CouponReportFragment";
	
	private ListView mListView;
	private CouponReport.Entry mCouponReportEntry;
	
	public CouponReportFragment() {
	}
	
	public CouponReportFragment(CouponReport.Entry entry) {
		mCouponReportEntry = entry;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_coupon_report, container, false);
		View header = inflater.inflate(R.layout.coupon_report_list_header, container, false);
		header.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mListView = (ListView) root.findViewById(R.id.lv_coupon_report);
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(header);
		if (mCouponReportEntry == null) {
			return root;
		}
		inflateHeaderData(header);
		// When the fragment is detached there is no context for the adapter, so the list is left
		// without rows.
		if (getActivity() != null) {
			mListView.setAdapter(new CouponReportListAdapter(getActivity(),
					mCouponReportEntry.generateUnits(getActivity())));
		}
		return root;
	}
	
	private void inflateHeaderData(View header) {
		if (getActivity() != null) {
			TextView tvCoupon = (TextView) header.findViewById(R.id.tv_coupon);
			tvCoupon.setText(getString(R.string.format_coupon, mCouponReportEntry.getAmount()));
			FunnelChart funnelChart = (FunnelChart) header.findViewById(R.id.funnel_chart);
			funnelChart.setFunnelChartData(mCouponReportEntry.parseToFunnelChartData(getActivity()));
			funnelChart.animateX(1500);
		}
	}

	public static final CouponReportFragment getInstance(CouponReport.Entry entry) {
		return new CouponReportFragment(entry);
	}
	
	/**
	 * 列表第一项是否贴顶，可开始下拉刷新
	 */
	public boolean isReadyForPullStart() {
		// Looks at the first visible child's top edge. With no children laid out yet, the result
		// is false.
		View firstView = mListView.getChildAt(0);
		return firstView != null && firstView.getTop() == 0;
	}
}
