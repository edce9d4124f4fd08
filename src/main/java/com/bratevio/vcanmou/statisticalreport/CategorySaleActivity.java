/*
 * Shows category sales as pages in a pull-to-refresh pager, one page per day, week or month
 * depending on mChartDataType (1, 2 or 3). inflateDefaultData builds a placeholder range ending at
 * mNettime. getChartDataByType then requests the same span from the server, and a successful reply
 * replaces the pages through inflateData. inflateData and page changes both end in refreshDate,
 * which labels the current page and enables the arrows. The pager adapter keeps the fragments it
 * creates in mFragments so pull, header and scroll checks can be handed to the visible page.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.extras.CustomViewPager;
import com.handmark.pulltorefresh.library.internal.PullToRefreshPagerAdapter;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.statisticalreport.CategorySale.Entry;
import com.bratevio.vcanmou.statisticalreport.CategorySale.EntryByDay;
import com.bratevio.vcanmou.statisticalreport.CategorySale.EntryByMonth;
import com.bratevio.vcanmou.statisticalreport.CategorySale.EntryByWeek;

import java.util.Calendar;

@SuppressWarnings({ "unchecked" })
public class CategorySaleActivity extends BaseReportChartActivity {
	
	private CategorySalePagerAdapter mCategorySalePagerAdapter;
	// Filled by the adapter's getItem and read by its pull, header and scroll checks to reach the
	// fragment at the current page.
	private SparseArray<CategorySaleFragment> mFragments = new SparseArray<CategorySaleFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_category_sale);
	}
	
	@Override
	public void setPagerAdapter() {
		mCategorySalePagerAdapter = new CategorySalePagerAdapter(getSupportFragmentManager(), null);
		mViewPager.setAdapter(mCategorySalePagerAdapter);
		((CustomViewPager)mViewPager).setCanHeaderScroll(true);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Each page change relabels the date and updates which arrow is enabled.
				refreshDate();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void inflateDefaultData() {
		Calendar calendar = Calendar.getInstance();
		// mNettime must be in yyyy-MM-dd form; each case moves back from it so the range ends at
		// that date.
		calendar.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
		switch (mChartDataType) {
		case 1:
			// Going back 6 days gives a seven-day range including mNettime, the same count of 7
			// that getChartDataByType asks for.
			calendar.add(Calendar.DATE, -6);
			CategorySale<EntryByDay> categorySaleEntriesByDay = new CategorySale<EntryByDay>();
			// start is set on the object before generateChartEntries is called on it.
			categorySaleEntriesByDay.start = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
			categorySaleEntriesByDay.generateChartEntries(this, mChartDataType);
			inflateData(categorySaleEntriesByDay);
			break;
			
		case 2:
			// Going back 3 weeks and snapping to Monday gives four weeks, matching the count of 4
			// in the weekly request.
			calendar.add(Calendar.WEEK_OF_MONTH, -3);
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			CategorySale<EntryByWeek> categorySaleEntriesByWeek = new CategorySale<EntryByWeek>();
			categorySaleEntriesByWeek.start = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
			categorySaleEntriesByWeek.generateChartEntries(this, mChartDataType);
			inflateData(categorySaleEntriesByWeek);
			break;

		case 3:
			// Going back 5 months to day 1 spans six months including the current one, matching
			// the count of 6 in the monthly request.
			calendar.add(Calendar.MONTH, -5);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			CategorySale<EntryByMonth> categorySaleEntriesByMonth = new CategorySale<EntryByMonth>();
			categorySaleEntriesByMonth.start = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
			categorySaleEntriesByMonth.generateChartEntries(this, mChartDataType);
			inflateData(categorySaleEntriesByMonth);
			break;
		default:
			break;
		}
	}

	@Override
	public void getChartDataByType() {
		switch (mChartDataType) {
		case 1:
			HttpRequestController.getCategorySaleByDay(this, mNettime, 7,
					new HttpResponseListener<ApiCategorySaleByDay.ApiCategorySaleByDayResponse>() {

						@Override
						public void onResult(ApiCategorySaleByDay.ApiCategorySaleByDayResponse response) {
							stopRefresh();
							dismissCustomDialog();
							if (response.getRetCode() == 0) {
								updateLastRefreshTime();
								CategorySale<EntryByDay> categorySaleEntriesByDay = response.categorySaleEntriesByDay;
								// The type is checked again because it may have changed while the
								// request was pending; a reply for another type is dropped.
								if(categorySaleEntriesByDay != null && mChartDataType == 1){
									categorySaleEntriesByDay.generateChartEntries(CategorySaleActivity.this, mChartDataType);
									inflateData(categorySaleEntriesByDay);
								}
							} else {
								// A non-zero code shows the server's message and leaves the
								// current pages as they are.
								Utils.toast(CategorySaleActivity.this, response.getRetInfo());
							}
						}
			});
			break;
		case 2:
			HttpRequestController.getCategorySaleByWeek(this, mNettime, 4,
					new HttpResponseListener<ApiCategorySaleByWeek.ApiCategorySaleByWeekResponse>() {

						@Override
						public void onResult(ApiCategorySaleByWeek.ApiCategorySaleByWeekResponse response) {
							stopRefresh();
							dismissCustomDialog();
							if (response.getRetCode() == 0) {
								updateLastRefreshTime();
								CategorySale<EntryByWeek> categorySaleEntriesByWeek = response.categorySaleEntriesByWeek;
								if(categorySaleEntriesByWeek != null && mChartDataType == 2){
									categorySaleEntriesByWeek.generateChartEntries(CategorySaleActivity.this, mChartDataType);
									inflateData(categorySaleEntriesByWeek);
								}
							} else {
								Utils.toast(CategorySaleActivity.this, response.getRetInfo());
							}
						}
			});
			break;

		case 3:
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
			// Calendar months are 0-based and the server takes 1-based months, hence the +1.
			HttpRequestController.getCategorySaleByMonth(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, 6,
					new HttpResponseListener<ApiCategorySaleByMonth.ApiCategorySaleByMonthResponse>() {

						@Override
						public void onResult(ApiCategorySaleByMonth.ApiCategorySaleByMonthResponse response) {
							stopRefresh();
							dismissCustomDialog();
							if (response.getRetCode() == 0) {
								updateLastRefreshTime();
								CategorySale<EntryByMonth> categorySaleEntriesByMonth = response.categorySaleEntriesByMonth;
								if(categorySaleEntriesByMonth != null && mChartDataType == 3) {
									categorySaleEntriesByMonth.generateChartEntries(CategorySaleActivity.this, mChartDataType);
									inflateData(categorySaleEntriesByMonth);
								}
							} else {
								Utils.toast(CategorySaleActivity.this, response.getRetInfo());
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
		// When no time is stored yet, the current time is used, so the label reads as just
		// refreshed.
		Long lastRefreshTime = PreferenceUtils.getLong(this, "category_sale_chart_last_refresh_time",
				System.currentTimeMillis());
		String uiTime = getString(R.string.refresh_time_desc, DateFormatUtils.getPassedTime(this, lastRefreshTime));
		mPullToRefreshViewPager.setRefreshTime(uiTime);
	}

	private void updateLastRefreshTime() {
		PreferenceUtils.putLong(this, "category_sale_chart_last_refresh_time", System.currentTimeMillis());
	}
	
	private void inflateData(CategorySale<? extends Entry> categorySale) {
		// The non-empty check means an empty or null result leaves the earlier pages in place.
		stopRefresh();
		if(categorySale != null && categorySale.list != null && categorySale.list.size() > 0) {
			// The unchecked cast is what the class-level SuppressWarnings covers; the adapter only
			// reads entries through the Entry base type.
			mCategorySalePagerAdapter.setData((CategorySale<Entry>) categorySale);
			// Jumps to the last page of the new list.
			mViewPager.setCurrentItem(categorySale.list.size()-1);
			// Called directly because setting the same page as before does not trigger
			// onPageSelected.
			refreshDate();
		}
	}

	private void refreshDate() {
		int currentItem = mViewPager.getCurrentItem();
		setLeftEnable(currentItem != 0);
		setRightEnable(currentItem != mCategorySalePagerAdapter.getCount()-1);
		// Assumes the adapter holds an entry at the current page; on an empty list this lookup
		// fails.
		Entry entry = mCategorySalePagerAdapter.getData().list.get(currentItem);

		String date = "";
		String nettime = mNettime;
		switch (mChartDataType) {
		case 1:
			EntryByDay entryByDay = (EntryByDay) entry;
			date = DateFormatUtils.getPassedDay(this, entryByDay.date, nettime);
			break;

		case 2:
			EntryByWeek entryByWeek = (EntryByWeek) entry;
			date = DateFormatUtils.getPassedWeek(this, entryByWeek.week, nettime);
			break;
			
		case 3:
			EntryByMonth entryByMonth = (EntryByMonth) entry;
			Calendar calendar = Calendar.getInstance();
			// clear() removes the current time-of-day fields, so the formatted start depends only
			// on the entry's year and month.
			calendar.clear();
			calendar.set(Calendar.YEAR, entryByMonth.year);
			// Entry months are 1-based and Calendar's are 0-based; for example month 3 becomes
			// Calendar value 2.
			calendar.set(Calendar.MONTH, entryByMonth.month-1);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			String start = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
			date = DateFormatUtils.getPassedMonth(this, start, nettime);
			break;

		default:
			break;
		}
		mTvDate.setText(date);
	}
	
	private class CategorySalePagerAdapter extends PullToRefreshPagerAdapter {
		
		private CategorySale<Entry> categorySale;

		public CategorySalePagerAdapter(FragmentManager fm,
				CategorySale<Entry> categorySale) {
			super(fm);
			// A null argument falls back to an empty CategorySale, so getCount and setData can
			// rely on a list being present.
			if(categorySale != null)
				this.categorySale = categorySale;
			else
				this.categorySale = new CategorySale<CategorySale.Entry>();
		}

		@Override
		public CategorySaleFragment getItem(int position) {
			// Each page is built from the entry at its position and recorded so the pull and
			// scroll handlers can find it.
			CategorySaleFragment fragment = CategorySaleFragment.getInstance(categorySale.list.get(position));
			mFragments.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return categorySale.list.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// all fragments should reInstance after data changed
			return POSITION_NONE;
		}

		public void setData(CategorySale<Entry> categorySale) {
			// Incoming entries are copied into the adapter's own list rather than replacing it, so
			// getData keeps returning the same object.
			this.categorySale.list.clear();
			if (categorySale != null && categorySale.list != null && categorySale.list.size() > 0) {
				this.categorySale.list.addAll(categorySale.list);
			}
			notifyDataSetChanged();
		}

		public CategorySale<Entry> getData() {
			return categorySale;
		}

		@Override
		public boolean isReadyForPullStart() {
			// Without a recorded fragment for the current page, this reports not ready to pull.
			int currentItem = mViewPager.getCurrentItem();
			CategorySaleFragment fragment = mFragments.get(currentItem);
			return fragment != null && fragment.isReadyForPullStart();
		}

		@Override
		public boolean inRangeOfHeader(MotionEvent motionEvent) {
			int currentItem = mViewPager.getCurrentItem();
			CategorySaleFragment fragment = mFragments.get(currentItem);
			return fragment != null && fragment.inRangeOfHeader(motionEvent);
		}

		@Override
		public void scrollTo(int dx) {
			int currentItem = mViewPager.getCurrentItem();
			CategorySaleFragment fragment = mFragments.get(currentItem);
			if (fragment != null) {
				fragment.scrollListTo(dx);
			}
		}
	}
}
