/*
 * Shows coupon statistics as a pull-to-refresh pager with one fragment page per report entry, for
 * chart type 1, 2 or 3 (day, week or month spans). inflateDefaultData builds a local placeholder
 * report ending at mNettime, and getChartDataByType fetches the real one from the server. Both go
 * through inflateData, which refills the adapter's list, jumps to the last page and calls
 * refreshDate to set the date label and the left and right arrows. The adapter records each
 * fragment it creates in mFragments, so pull-to-refresh can ask the visible page whether its list
 * is at the top. inflateData and refreshDate use mCouponReportPagerAdapter, so setPagerAdapter has
 * to have run before either.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.internal.PullToRefreshPagerAdapter;
import com.bratevio.vcanmou.R;

import java.util.Calendar;

public class CouponReportActivity extends BaseReportChartActivity {

	private CouponReportPagerAdapter mCouponReportPagerAdapter;
	/**
	 * Keyed by page position. getItem fills it and isReadyForPullStart reads it; a recreated page
	 * overwrites its own slot.
	 */
	private SparseArray<CouponReportFragment> mFragments = new SparseArray<CouponReportFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_coupon);
	}

	@Override
	public void setPagerAdapter() {
		// Passing null makes the adapter create its own report, whose list setData later refills
		// in place.
		mCouponReportPagerAdapter = new CouponReportPagerAdapter(getSupportFragmentManager(), null);
		mViewPager.setAdapter(mCouponReportPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the date label and the arrows in step with whichever page the user lands
				// on.
				refreshDate();
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});
	}
	
	@Override
	public void inflateDefaultData() {
        // The start date is counted back from mNettime so the span includes the current period.
        // Type 1 goes back 6 days, giving 7 days. Type 2 goes back 3 weeks and then to Monday,
        // giving 4 weeks. Type 3 goes back 5 months and then to day 1, giving 6 months.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
        switch (mChartDataType) {
        case 1:
        	// 天，默认显示一周数据
        	calendar.add(Calendar.DATE, -6);
        	break;
        case 2:
        	// 周，默认显示四周数据
        	calendar.add(Calendar.WEEK_OF_MONTH, -3);
        	calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        	break;
        case 3:
        	// 月，默认显示半年数据
        	calendar.add(Calendar.MONTH, -5);
        	calendar.set(Calendar.DAY_OF_MONTH, 1);
        	break;
        default:
        	break;
        }
        
        CouponReport couponReport = new CouponReport();
		// Only the start date is set here; generateChartEntries receives it together with the
		// chart type.
		couponReport.starttime = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
		couponReport.generateChartEntries(this, mChartDataType);
		inflateData(couponReport);
	}

	@Override
	public void getChartDataByType() {
		// The lengths match the default spans in inflateDefaultData: 7 days, 4 weeks or 6 months.
		// Any other type sends -1.
		int datelength = -1;
		switch (mChartDataType) {
		case 1:
			datelength = 7;
			break;
		case 2:
			datelength = 4;
			break;
		case 3:
			datelength = 6;
			break;
		default:
			break;
		}
		HttpRequestController.getCouponReport(this, mNettime, mChartDataType,
				datelength, new HttpResponseListener<ApiCouponReport.ApiCouponReportResponse>() {
					@Override
					public void onResult(final ApiCouponReport.ApiCouponReportResponse response) {
						// The refresh and the dialog are stopped before the return code is
						// checked, so they also end on failure.
						stopRefresh();
						dismissCustomDialog();
						// A non-zero code shows the server's message and leaves the current pages
						// untouched. A success with a null report still stores the refresh time.
						if (response.getRetCode() == 0) {
							updateLastRefreshTime();
							CouponReport couponReport = response.couponReport;
							if (couponReport != null) {
								couponReport.generateChartEntries(CouponReportActivity.this, mChartDataType);
								inflateData(couponReport);
							}
						} else {
							Utils.toast(CouponReportActivity.this, response.getRetInfo());
						}
					}
				});
	}

	@Override
	public void onInitLastTime() {
		// When nothing has been stored, the default is now, so the first label reads as just
		// refreshed.
		Long lastRefreshTime = PreferenceUtils.getLong(this, "coupon_chart_last_refresh_time",
				System.currentTimeMillis());
		String time = getString(R.string.refresh_time_desc, DateFormatUtils.getPassedTime(this, lastRefreshTime));
		mPullToRefreshViewPager.setRefreshTime(time);
	}

	/**
	 * 更新时间
	 */
	private void updateLastRefreshTime() {
		PreferenceUtils.putLong(this, "coupon_chart_last_refresh_time", System.currentTimeMillis());
	}
	
	private class CouponReportPagerAdapter extends PullToRefreshPagerAdapter {

		private CouponReport couponReport;
		
		public CouponReportPagerAdapter(FragmentManager fm, CouponReport couponReport) {
			super(fm);
			if (couponReport != null) {
				this.couponReport = couponReport;
			} else {
				this.couponReport = new CouponReport();
			}
		}

		@Override
		public CouponReportFragment getItem(int position) {
			CouponReportFragment fragment = CouponReportFragment.getInstance(couponReport.list.get(position));
			mFragments.put(position, fragment);
			return fragment;
		}
		
		@Override
		public int getCount() {
			return couponReport.list.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so no fragment keeps
			// showing an old entry.
			return POSITION_NONE;
		}
		
		public void setData(CouponReport couponReport) {
			// The list is cleared and refilled in place rather than replaced. A null or empty
			// input leaves zero pages.
			this.couponReport.list.clear();
			if (couponReport != null && couponReport.list != null
					&& couponReport.list.size() > 0) {
				this.couponReport.list.addAll(couponReport.list);
			}
			notifyDataSetChanged();
		}
		
		public CouponReport getData() {
			return couponReport;
		}
		
		@Override
		public boolean inRangeOfHeader(MotionEvent event) {
			return false;
		}
		
		@Override
		public boolean isReadyForPullStart() {
			int position = mViewPager.getCurrentItem();
			CouponReportFragment fragment = mFragments.get(position);
			// Returns false until the current page's fragment exists, so a pull starts only when
			// that page's list allows it.
			return fragment != null && fragment.isReadyForPullStart();
		}
		
		@Override
		public void scrollTo(int position) {
			return;
		}
	}
	
	private void inflateData(CouponReport couponReport) {
		stopRefresh();
		// An empty report is ignored and the previous pages stay. This also keeps refreshDate from
		// indexing an empty list.
		if (couponReport != null && couponReport.list.size() > 0) {
			mCouponReportPagerAdapter.setData(couponReport);
			mViewPager.setCurrentItem(couponReport.list.size() - 1);
			refreshDate();
		}
	}

	private void refreshDate() {
		int position = mViewPager.getCurrentItem();
		setLeftEnable(position != 0);
		// With 7 pages, position 0 disables the left arrow and position 6 disables the right one.
		setRightEnable(position != mCouponReportPagerAdapter.getCount() - 1);
    	CouponReport.Entry item = mCouponReportPagerAdapter.getData().list.get(position);
    	String text = "";
    	switch (mChartDataType) {
		case 1:
			text = DateFormatUtils.getPassedDay(this, item.starttime, mNettime);
			break;
		case 2:
			text = DateFormatUtils.getPassedWeek(this, item.starttime, mNettime);
			break;
		case 3:
			text = DateFormatUtils.getPassedMonth(this, item.starttime, mNettime);
			break;
		// For an unknown type the label is set to an empty string.
		default:
			break;
		}
    	mTvDate.setText(text);
	}
}
