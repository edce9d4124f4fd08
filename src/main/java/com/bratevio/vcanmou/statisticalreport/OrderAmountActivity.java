/*
 * Shows order totals as pages in a pull-to-refresh pager, with one page per day, week or month
 * period as chosen by mChartDataType (1, 2 or 3). inflateDefaultData builds a placeholder series
 * from the reference date mNettime. getChartDataByType requests the same span from the server, and
 * on success passes the reply to inflateData. inflateData copies the entries into the adapter,
 * moves to the last page and calls refreshDate to update the arrows and the date label. The
 * adapter and the activity share mFragments, which is filled as pages are built and read to decide
 * whether a pull may start.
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

/**
 * 订单总量统计
 * 支持按天, 按周或按月的订单数据
 * */
public class OrderAmountActivity extends BaseReportChartActivity{
	private OrderAmountPagerAdapter mOrderAmountPagerAdapter;
	/**
	 * Fragments keyed by pager position. getItem writes to it and isReadyForPullStart reads from
	 * it, and a recreated page overwrites the older fragment at its position.
	 */
	private SparseArray<OrderAmountFragment> mFragments = new SparseArray<OrderAmountFragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_order_amount);
	}
	
	@Override
	public void setPagerAdapter() {
		// ViewPager adapter
		mOrderAmountPagerAdapter = new OrderAmountPagerAdapter(getSupportFragmentManager(), null);
		mViewPager.setAdapter(mOrderAmountPagerAdapter);
		// Only page selection matters here; it keeps the arrows and date label in step with the
		// visible page.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshDate();
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	@Override
	public void inflateDefaultData() {
		// mNettime, in "yyyy-MM-dd" form, is the reference date from which every range below is
		// counted back.
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
		
		switch (mChartDataType) {
		case 1:
			// Counts back 6 days so the span covers 7 days including the reference day, matching
			// the 7 sent with the day request. For example, a reference date on the 10th gives a
			// start on the 4th.
			tempCalendar.add(Calendar.DATE, -6);
			OrderAmount<OrderAmount.EntryByDay> orderAmountEntriesByDay = new OrderAmount<OrderAmount.EntryByDay>();
			orderAmountEntriesByDay.start = DateFormatUtils.format(tempCalendar.getTime(), "yyyy-MM-dd");
			orderAmountEntriesByDay.generateChartEntries(this, mChartDataType);
			inflateData(orderAmountEntriesByDay);
			break;
		case 2:
			// Counts back 3 weeks and then snaps to that week's Monday, giving four weeks to match
			// the 4 sent with the week request.
			tempCalendar.add(Calendar.WEEK_OF_MONTH, -3);
			tempCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			OrderAmount<OrderAmount.EntryByWeek> orderAmountEntriesByWeek = new OrderAmount<OrderAmount.EntryByWeek>();
			orderAmountEntriesByWeek.start = DateFormatUtils.format(tempCalendar.getTime(), "yyyy-MM-dd");
			orderAmountEntriesByWeek.generateChartEntries(this, mChartDataType);
			inflateData(orderAmountEntriesByWeek);
			break;
		case 3:
			// Counts back 5 months and then moves to the first of that month, giving six months to
			// match the 6 sent with the month request.
			tempCalendar.add(Calendar.MONTH, -5);
			tempCalendar.set(Calendar.DATE, 1);
			OrderAmount<OrderAmount.EntryByMonth> orderAmountEntriesByMonth = new OrderAmount<OrderAmount.EntryByMonth>();
			orderAmountEntriesByMonth.start = DateFormatUtils.format(tempCalendar.getTime(), "yyyy-MM-dd");
			orderAmountEntriesByMonth.generateChartEntries(this, mChartDataType);
			inflateData(orderAmountEntriesByMonth);
			break;

		default:
			break;
		}
	}

	@Override
	public void getChartDataByType() {
		switch (mChartDataType) {
		case 1:
			// Each callback stops the refresh and closes the dialog before checking the result, so
			// the spinner ends on failure too. A reply is applied only if mChartDataType still
			// equals the type it was requested for; a late reply for a type the user has left is
			// dropped.
			HttpRequestController.getOrderAmountByDay(this, mNettime, 7, new HttpResponseListener<ApiOrderAmountByDay.ApiOrderAmountByDayResponse>() {
				@Override
				public void onResult(ApiOrderAmountByDay.ApiOrderAmountByDayResponse result) {
					stopRefresh();
					dismissCustomDialog();
					if (result.getRetCode() == 0) {
						updateLastRefreshTime();

						OrderAmount<OrderAmount.EntryByDay> orderAmountEntriesByDay = result.orderAmountEntriesByDay;
						if (orderAmountEntriesByDay != null && mChartDataType == 1) {
							orderAmountEntriesByDay.generateChartEntries(OrderAmountActivity.this, mChartDataType);
							inflateData(orderAmountEntriesByDay);
						}
					} else {
						// A non-zero return code shows the server's message and leaves the current
						// pages unchanged.
						Utils.toast(OrderAmountActivity.this, result.getRetInfo());
					}
				}
			});
			break;
		case 2:
			HttpRequestController.getOrderAmountByWeek(this, mNettime, 4, new HttpResponseListener<ApiOrderAmountByWeek.ApiOrderAmountByWeekResponse>() {
				@Override
				public void onResult(ApiOrderAmountByWeek.ApiOrderAmountByWeekResponse result) {
					stopRefresh();
					dismissCustomDialog();
					if (result.getRetCode() == 0) {
						updateLastRefreshTime();

						OrderAmount<OrderAmount.EntryByWeek> orderAmountEntriesByWeek = result.orderAmountEntriesByWeek;
						if (orderAmountEntriesByWeek != null && mChartDataType == 2) {
							orderAmountEntriesByWeek.generateChartEntries(OrderAmountActivity.this, mChartDataType);
							inflateData(orderAmountEntriesByWeek);
						}
					} else {
						Utils.toast(OrderAmountActivity.this, result.getRetInfo());
					}
				}
			});
			break;
		case 3:
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
			// Calendar.MONTH counts from 0, so 1 is added; for example, a reference date in March
			// gives MONTH 2, which is sent as 3.
			HttpRequestController.getOrderAmountByMonth(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, 6, new HttpResponseListener<ApiOrderAmountByMonth.ApiOrderAmountByMonthResponse>() {
				@Override
				public void onResult(ApiOrderAmountByMonth.ApiOrderAmountByMonthResponse result) {
					stopRefresh();
					dismissCustomDialog();
					if (result.getRetCode() == 0) {
						updateLastRefreshTime();

						OrderAmount<OrderAmount.EntryByMonth> orderAmountEntriesByMonth = result.orderAmountEntriesByMonth;
						if (orderAmountEntriesByMonth != null && mChartDataType == 3) {
							orderAmountEntriesByMonth.generateChartEntries(OrderAmountActivity.this, mChartDataType);
							inflateData(orderAmountEntriesByMonth);
						}
					} else {
						Utils.toast(OrderAmountActivity.this, result.getRetInfo());
					}
				}
			});
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onInitLastTime() {
		// If no time has been stored yet, the current time is used, so the label is built from the
		// present moment.
		Long lastRefreshTime = PreferenceUtils.getLong(this, "order_amount_chart_last_refresh_time", System.currentTimeMillis());
		String lastTime = getString(R.string.refresh_time_desc, DateFormatUtils.getPassedTime(this, lastRefreshTime));
		mPullToRefreshViewPager.setRefreshTime(lastTime);
	}
	
	private void updateLastRefreshTime() {
		// Called only from successful replies, so the stored time marks the last refresh that
		// returned data.
		PreferenceUtils.putLong(this, "order_amount_chart_last_refresh_time", System.currentTimeMillis());
	}
	
	/**
	 * Inflate data to adapter
	 * @param orderAmount
	 */
	@SuppressWarnings("unchecked")
	private void inflateData(OrderAmount<? extends OrderAmount.Entry> orderAmount) {
		// The pull-to-refresh state is stopped even when the data is rejected below.
		stopRefresh();
		// A null or empty list is ignored, which keeps the previous pages and date label in place.
		if (orderAmount != null && orderAmount.list != null && orderAmount.list.size() > 0) {
			mOrderAmountPagerAdapter.setData((OrderAmount<OrderAmount.Entry>) orderAmount);
			// Moves to the last entry; for example, 7 day entries give position 6. refreshDate is
			// called directly because the page-change listener may not fire when the position
			// stays the same.
			mViewPager.setCurrentItem(orderAmount.list.size()-1);
			refreshDate();
		}
	}
	
	/**
	 * 根据chartDataType, 改变日期区域中的文字 */
	private void refreshDate(){
		int position = mViewPager.getCurrentItem();
		// The left arrow is disabled on the first page and the right arrow on the last.
		setLeftEnable(position != 0);
		setRightEnable(position != mOrderAmountPagerAdapter.getCount()-1);
		// Requires a non-empty list; both callers reach this point only after the pager holds
		// data.
		OrderAmount.Entry entry = mOrderAmountPagerAdapter.getData().list.get(position);
		
		String passedTimeStr = "";

		switch (mChartDataType) {
		case 1:
				// Each cast depends on the entries having the subtype that matches mChartDataType.
				OrderAmount.EntryByDay entryByDay = (OrderAmount.EntryByDay) entry;
				passedTimeStr = DateFormatUtils.getPassedDay(this, entryByDay.date, mNettime);
			break;
		case 2:
				OrderAmount.EntryByWeek entryByWeek = (OrderAmount.EntryByWeek) entry;
				passedTimeStr = DateFormatUtils.getPassedWeek(this, entryByWeek.week, mNettime);
			break;
		case 3:
				OrderAmount.EntryByMonth entryByMonth = (OrderAmount.EntryByMonth) entry;
				// clear() resets the time fields, and month is 1-based in the entry, hence the -1.
				// For example, month 5 becomes MONTH 4, which is formatted as the first day of
				// that month.
				Calendar calendar = Calendar.getInstance();
				calendar.clear();
				calendar.set(Calendar.YEAR, entryByMonth.year);
				calendar.set(Calendar.MONTH, entryByMonth.month-1);
				calendar.set(Calendar.DATE, 1);
				String monthStr = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
				passedTimeStr = DateFormatUtils.getPassedMonth(this, monthStr, mNettime);
			break;
		default:
			break;
		}
		// For an unknown type the label is set to an empty string.
		mTvDate.setText(passedTimeStr);
	}
	
	/**
	 * Holds one OrderAmount whose list is refilled in place by setData, so getData always returns
	 * the same object.
	 */
	private class OrderAmountPagerAdapter extends PullToRefreshPagerAdapter{
		private OrderAmount<OrderAmount.Entry> orderAmount;
		
		public OrderAmountPagerAdapter(FragmentManager fm,
				OrderAmount<OrderAmount.Entry> orderAmount) {
			super(fm);
			if (orderAmount != null) {
				this.orderAmount = orderAmount;
			} else {
				this.orderAmount = new OrderAmount<OrderAmount.Entry>();
			}
		}

		@Override
		public OrderAmountFragment getItem(int position) {
			OrderAmountFragment orderAmountFragment = OrderAmountFragment.getInstance(orderAmount.list.get(position));
			mFragments.put(position, orderAmountFragment);
			return orderAmountFragment;
		}

		@Override
		public int getCount() {
			return orderAmount.list.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the ViewPager discard and rebuild every page on
			// notifyDataSetChanged, so new entries replace the old fragments.
			return POSITION_NONE;
		}
		
		public void setData(OrderAmount<OrderAmount.Entry> orderAmount){
			// The list is cleared first, so null or empty input leaves zero pages.
			this.orderAmount.list.clear();
			if (orderAmount != null && orderAmount.list != null && orderAmount.list.size() > 0) {
				this.orderAmount.list.addAll(orderAmount.list);
			}
			notifyDataSetChanged();
		}
		
		public OrderAmount<OrderAmount.Entry> getData(){
			return this.orderAmount;
		}
		@Override
		public boolean isReadyForPullStart() {
			int position = mViewPager.getCurrentItem();
			OrderAmountFragment fragment = mFragments.get(position);
			// A pull may start only when the current page's fragment exists and its list is
			// scrolled to the top.
			return fragment != null && fragment.isReadyForPullStart();
		}
		@Override
		public boolean inRangeOfHeader(MotionEvent event) {
			return false;
		}
		@Override
		public void scrollTo(int scrollValue) {
		}
	}
}
