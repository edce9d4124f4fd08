/*
 * Shows passenger-flow report pages in a view pager, one page per day, week or month according to
 * mChartDataType (1, 2 or 3). inflateDefaultData first fills the pager with a series that has only
 * its start date set (6 days, 3 weeks or 5 months before mNettime) and runs it through
 * generateChartEntries. getChartDataByType then requests 7, 4 or 6 entries, and each successful
 * reply replaces the adapter's list through inflateData. inflateData jumps to the last page and
 * calls refreshDate, which also runs on every page change to update the arrows and the date label.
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

public class PassengerFlowActivity extends BaseReportChartActivity {

	private PassengerFlowPagerAdapter mPassengerFlowPagerAdapter;
	/**
	 * Keyed by page position; getItem fills it and isReadyForPullStart reads it, and a recreated
	 * page overwrites its slot while nothing is ever removed.
	 */
	private SparseArray<PassengerFlowFragment> mFragments = new SparseArray<PassengerFlowFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_passenger_flow);
	}
	
	@Override
	public void setPagerAdapter() {
		// A null series makes the adapter start with its own empty list, so getCount is 0 until
		// inflateData supplies entries.
		mPassengerFlowPagerAdapter = new PassengerFlowPagerAdapter(getSupportFragmentManager(), null);
		mViewPager.setAdapter(mPassengerFlowPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the arrows and the date label in step with the page the user swiped to.
				refreshDate();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void inflateDefaultData() {
		Calendar c = Calendar.getInstance();
		// mNettime must be a yyyy-MM-dd string, because all three ranges are counted back from it.
		c.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
		switch (mChartDataType) {
		case 1:
			// Going back 6 days gives a 7-day window that ends on mNettime, the same 7 entries
			// that getChartDataByType requests.
			c.add(Calendar.DATE, -6);
			PassengerFlow<PassengerFlow.EntryByDay> passengerFlowEntriesByDay = new PassengerFlow<PassengerFlow.EntryByDay>();
			passengerFlowEntriesByDay.start = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
			passengerFlowEntriesByDay.generateChartEntries(mChartDataType);
			inflateData(passengerFlowEntriesByDay);
			break;
		case 2:
			// Going back 3 weeks and then to that week's Monday gives 4 weeks including the
			// current one, the same count requested from the server.
			c.add(Calendar.WEEK_OF_MONTH, -3);
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			PassengerFlow<PassengerFlow.EntryByWeek> passengerFlowEntriesByWeek = new PassengerFlow<PassengerFlow.EntryByWeek>();
			passengerFlowEntriesByWeek.start = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
			passengerFlowEntriesByWeek.generateChartEntries(mChartDataType);
			inflateData(passengerFlowEntriesByWeek);
			break;
		case 3:
			// Going back 5 months to the first of that month gives 6 months including the current
			// one, the same count requested.
			c.add(Calendar.MONTH, -5);
			c.set(Calendar.DAY_OF_MONTH, 1);
			PassengerFlow<PassengerFlow.EntryByMonth> passengerFlowEntriesByMonth = new PassengerFlow<PassengerFlow.EntryByMonth>();
			passengerFlowEntriesByMonth.start = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
			passengerFlowEntriesByMonth.generateChartEntries(mChartDataType);
			inflateData(passengerFlowEntriesByMonth);
			break;
		}
	}
	
	@Override
	public void getChartDataByType() {
		switch (mChartDataType) {
			case 1:
				// Each handler checks mChartDataType again before inflating. A reply that arrives
				// after the user switched type is therefore dropped, because refreshDate casts
				// entries according to the current type.
				HttpRequestController.getPassengerFlowByDay(this, mNettime, 7, new HttpResponseListener<ApiPassengerFlowByDay.ApiPassengerFlowByDayResponse>() {
	
					@Override
					public void onResult(ApiPassengerFlowByDay.ApiPassengerFlowByDayResponse response) {
						// The refresh indicator and the dialog are closed whatever the return code
						// is.
						stopRefresh();
						dismissCustomDialog();
						// Only return code 0 stores a new refresh time and draws data; any other
						// code shows the server's message as a toast.
						if (response.getRetCode() == 0) {
							updateLastRefreshTime();
							PassengerFlow<PassengerFlow.EntryByDay> passengerFlowEntriesByDay = response.passengerFlowEntriesByDay;
							if (passengerFlowEntriesByDay != null && mChartDataType == 1) {
								passengerFlowEntriesByDay.generateChartEntries(mChartDataType);
								inflateData(passengerFlowEntriesByDay);
							}
						} else {
							Utils.toast(PassengerFlowActivity.this, response.getRetInfo());
						}
					}
				});
				break;
			case 2:
				HttpRequestController.getPassengerFlowByWeek(this, mNettime, 4, new HttpResponseListener<ApiPassengerFlowByWeek.ApiPassengerFlowByWeekResponse>() {
	
					@Override
					public void onResult(ApiPassengerFlowByWeek.ApiPassengerFlowByWeekResponse response) {
						stopRefresh();
						dismissCustomDialog();
						if (response.getRetCode() == 0) {
							updateLastRefreshTime();
							PassengerFlow<PassengerFlow.EntryByWeek> passengerFlowEntriesByWeek = response.passengerFlowEntriesByWeek;
							if (passengerFlowEntriesByWeek != null && mChartDataType == 2) {
								passengerFlowEntriesByWeek.generateChartEntries(mChartDataType);
								inflateData(passengerFlowEntriesByWeek);
							}
						} else {
							Utils.toast(PassengerFlowActivity.this, response.getRetInfo());
						}
					}
				});
				break;
			case 3:
				Calendar c = Calendar.getInstance();
				c.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
				// The month request takes a year and a 1-based month, while Calendar.MONTH is
				// 0-based, so 1 is added.
				HttpRequestController.getPassengerFlowByMonth(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 6, new HttpResponseListener<ApiPassengerFlowByMonth.ApiPassengerFlowByMonthResponse>() {
	
					@Override
					public void onResult(ApiPassengerFlowByMonth.ApiPassengerFlowByMonthResponse response) {
						stopRefresh();
						dismissCustomDialog();
						if (response.getRetCode() == 0) {
							updateLastRefreshTime();
							PassengerFlow<PassengerFlow.EntryByMonth> passengerFlowEntriesByMonth = response.passengerFlowEntriesByMonth;
							if (passengerFlowEntriesByMonth != null && mChartDataType == 3) {
								passengerFlowEntriesByMonth.generateChartEntries(mChartDataType);
								inflateData(passengerFlowEntriesByMonth);
							}
						} else {
							Utils.toast(PassengerFlowActivity.this, response.getRetInfo());
						}
					}
				});
				break;
		}
	}

	@Override
	public void onInitLastTime() {
		// When nothing is stored yet the current time is used, so the first label shows that
		// almost no time has passed; updateLastRefreshTime writes the same key.
		Long lastRefreshTime = PreferenceUtils.getLong(this, "passenger_flow_chart_last_refresh_time", System.currentTimeMillis());
		String time = getString(R.string.refresh_time_desc, DateFormatUtils.getPassedTime(this, lastRefreshTime));
		mPullToRefreshViewPager.setRefreshTime(time);
	}

	private void updateLastRefreshTime() {
		PreferenceUtils.putLong(this, "passenger_flow_chart_last_refresh_time", System.currentTimeMillis());
	}
	
	@SuppressWarnings("unchecked")
	private void inflateData(PassengerFlow<? extends PassengerFlow.Entry> passengerFlow) {
		stopRefresh();
		if (passengerFlow != null && passengerFlow.list.size() > 0) {
			mPassengerFlowPagerAdapter.setData((PassengerFlow<PassengerFlow.Entry>) passengerFlow);
			// The newest entry is the last one in the list.
			mViewPager.setCurrentItem(passengerFlow.list.size() - 1);
			// Called directly because setCurrentItem may not fire onPageSelected when the position
			// does not change.
			refreshDate();
		}
	}
	
	private void refreshDate() {
		int position = mViewPager.getCurrentItem();
		// The left arrow is off on the first page and the right arrow on the last; with a single
		// page both are off.
		setLeftEnable(position != 0);
		setRightEnable(position != mPassengerFlowPagerAdapter.getCount() - 1);
		// Needs a non-empty list; inflateData only runs this after setting entries, and page
		// changes only happen when pages exist.
		PassengerFlow.Entry entry = mPassengerFlowPagerAdapter.getData().list.get(position);
		String date = "";
		switch (mChartDataType) {
			case 1:
				PassengerFlow.EntryByDay entryByDay = (PassengerFlow.EntryByDay)entry;
				date = DateFormatUtils.getPassedDay(this, entryByDay.date, mNettime);
				break;
				
			case 2:
				PassengerFlow.EntryByWeek entryByWeek = (PassengerFlow.EntryByWeek)entry;
				date = DateFormatUtils.getPassedWeek(this, entryByWeek.week, mNettime);
				break;
				
			case 3:
				PassengerFlow.EntryByMonth entryByMonth = (PassengerFlow.EntryByMonth)entry;
				Calendar c = Calendar.getInstance();
				// clear() resets the time fields, so the formatted date is midnight on the 1st.
				// The entry's month is 1-based and is converted to Calendar's 0-based month.
				c.clear();
				c.set(Calendar.YEAR, entryByMonth.year);
				c.set(Calendar.MONTH, entryByMonth.month - 1);
				c.set(Calendar.DAY_OF_MONTH, 1);
				String month = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
				date = DateFormatUtils.getPassedMonth(this, month, mNettime);
				break;
		}
		mTvDate.setText(date);
	}
	
	/**
	 * Holds one PassengerFlow whose list setData changes in place, so getData returns the same
	 * object across refreshes.
	 */
	private class PassengerFlowPagerAdapter extends PullToRefreshPagerAdapter {

		private PassengerFlow<PassengerFlow.Entry> passengerFlow;
		
		public PassengerFlowPagerAdapter(FragmentManager fm, PassengerFlow<PassengerFlow.Entry> passengerFlow) {
			super(fm);
			if (passengerFlow != null) {
				this.passengerFlow = passengerFlow;
			} else {
				this.passengerFlow = new PassengerFlow<PassengerFlow.Entry>();
			}
		}
		
		@Override
		public PassengerFlowFragment getItem(int position) {
			// Each page's fragment is built from the entry at its position and stored in
			// mFragments for isReadyForPullStart.
			PassengerFlowFragment fragment = PassengerFlowFragment.getInstance(passengerFlow.list.get(position));
			mFragments.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return passengerFlow.list.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so new data replaces the old fragments.
			return POSITION_NONE;
		}

		public void setData(PassengerFlow<PassengerFlow.Entry> passengerFlow) {
			// The list is cleared first, so a null or empty argument empties the pager.
			this.passengerFlow.list.clear();
			if (passengerFlow != null && passengerFlow.list != null && passengerFlow.list.size() > 0) {
				this.passengerFlow.list.addAll(passengerFlow.list);
			}
			notifyDataSetChanged();
		}
		
		public PassengerFlow<PassengerFlow.Entry> getData() {
			return passengerFlow;
		}
		
		@Override
		public boolean isReadyForPullStart() {
			// A pull may start only when the current page's fragment has been created and its list
			// is at the very top.
			int position = mViewPager.getCurrentItem();
			PassengerFlowFragment fragment = mFragments.get(position);
			return fragment != null && fragment.isReadyForPullStart();
		}
		
		@Override
		public boolean inRangeOfHeader(MotionEvent ev) {
			return false;
		}

		@Override
		public void scrollTo(int y) {
		}
	}

}
