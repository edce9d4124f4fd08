/*
 * Base screen for report charts: a pull-to-refresh ViewPager of chart pages, previous and next
 * arrows, and a date label that opens a day, week and month picker. Subclasses supply the adapter,
 * the placeholder content and the data loading through the abstract methods. onCreate calls
 * setPagerAdapter before the first load. Every load first fetches network time, stores it in
 * mNettime as yyyy-MM-dd, and only then calls getChartDataByType. That method takes no argument,
 * so the period comes from mChartDataType (1 day, 2 week, 3 month).
 */
package com.bratevio.vcanmou.statisticalreport;

import com.bratevio.vcanmou.activity.BaseActivity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshViewPager;
import com.bratevio.vcanmou.R;

import java.util.Date;

public abstract class BaseReportChartActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ViewPager> {

	protected PullToRefreshViewPager mPullToRefreshViewPager;
	protected ImageView mIvDatePrevious;
	protected ImageView mIvDateNext;

	protected TextView mTvDate;
	protected ViewPager mViewPager;

	protected TextView mTvTitle;

	protected ImageView mIvRight;

	/**
	 * Today's date as yyyy-MM-dd; it starts from the device clock in onCreate and is replaced by
	 * network time on each load or refresh.
	 */
	protected String mNettime;
	/** 图表当前数据类型，默认为day */
	protected int mChartDataType = 1;

	protected ChartDatePopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_report_chart);

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvRight = (ImageView) findViewById(R.id.iv_right);

		findViewById(R.id.iv_back).setOnClickListener(this);

		mIvDatePrevious = (ImageView) findViewById(R.id.iv_date_previous);
		mIvDatePrevious.setOnClickListener(this);
		mIvDateNext = (ImageView) findViewById(R.id.iv_date_next);
		mIvDateNext.setOnClickListener(this);

		mTvDate = (TextView) findViewById(R.id.tv_date);
		mPullToRefreshViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_refresh_viewpager);
		mPullToRefreshViewPager.setOnRefreshListener(this);
		mViewPager = mPullToRefreshViewPager.getRefreshableView();

		mNettime = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
		mTvDate.setText(getString(R.string.time_today, mNettime));
		mTvDate.setOnClickListener(this);

		setPagerAdapter();

		setDefaultChartDataType(1);
		loadChartData(mChartDataType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;

		case R.id.iv_date_previous:
			// A toast tells the user there is no earlier page; the move is still requested either
			// way.
			if (0 == mViewPager.getCurrentItem()) {
				Utils.toast(BaseReportChartActivity.this, R.string.hint_already_in_first_page);
			}

			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;

		case R.id.iv_date_next:
			// A missing adapter counts as being at the last page.
			if (mViewPager.getAdapter() == null
					|| (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1)) {
				Utils.toast(BaseReportChartActivity.this, R.string.hint_already_in_last_page);
			}
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;

		case R.id.tv_date:
			View contentView = LayoutInflater.from(this).inflate(R.layout.chart_date_popup_layout, null);
			mPopupWindow = new ChartDatePopupWindow(this, contentView);
			// Centres the popup under the date label: with popup width 300 and label width 100,
			// xOffset is -150 + 50 = -100.
			int xOffset = -mPopupWindow.getWidth() / 2 + mTvDate.getWidth() / 2;
			mPopupWindow.showAsDropDown(mTvDate, xOffset, 4);
			// The activity listens to the popup, so its day, week and month rows arrive back in
			// this onClick.
			mPopupWindow.setOnClickListener(this);
			mPopupWindow.setCheckedItemPosition(mChartDataType);
			break;

		// These cases use mPopupWindow, which exists only after the date label has been tapped.
		case R.id.rl_day:
			mChartDataType = 1;
			mPopupWindow.setCheckedItemPosition(mChartDataType);
			loadChartData(1);
			break;

		case R.id.rl_week:
			mChartDataType = 2;
			mPopupWindow.setCheckedItemPosition(mChartDataType);
			loadChartData(2);
			break;

		case R.id.rl_month:
			mChartDataType = 3;
			mPopupWindow.setCheckedItemPosition(mChartDataType);
			loadChartData(3);
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
		// Refresh skips the loading dialog and placeholder content that loadChartData shows.
		refreshChartData(mChartDataType);
	}

	public void refreshChartData(int chartDataType) {
		NtpTimeUtils.getNetTimeAsync(BaseReportChartActivity.this, new NtpTimeUtils.OnResponseListener() {
			@Override
			public void onResult(Date date) {
				mNettime = DateFormatUtils.format(date, "yyyy-MM-dd");
				getChartDataByType();
			}
		});
	}

	/** 获取图表数据 ，并填充界面 */
	public void loadChartData(int chartDataType) {
		// Placeholder content and the loading dialog appear before the asynchronous time fetch
		// starts.
		inflateDefaultData();
		showCustomDialog(R.string.loading);
		NtpTimeUtils.getNetTimeAsync(BaseReportChartActivity.this, new NtpTimeUtils.OnResponseListener() {
			@Override
			public void onResult(Date date) {
				mNettime = DateFormatUtils.format(date, "yyyy-MM-dd");
				getChartDataByType();
			}
		});
	}

	/** 填充默认界面 */
	public abstract void inflateDefaultData();

	/** 设置默认选中天、周、还是月 */
	public void setDefaultChartDataType(int type) {
		this.mChartDataType = type;
	}

	/** 设置Pager */
	public abstract void setPagerAdapter();

	/** 获取数据 */
	public abstract void getChartDataByType();

	@Override
	public void setTitle(int resId) {
		mTvTitle.setText(resId);
	}

	/**
	 * Only swaps the arrow icon; the click listener stays active either way.
	 */
	public void setLeftEnable(boolean enable) {
		mIvDatePrevious.setImageResource(enable ? R.drawable.ic_left : R.drawable.ic_left_unable);
	}

	public void setRightEnable(boolean enable) {
		mIvDateNext.setImageResource(enable ? R.drawable.ic_right : R.drawable.ic_right_unable);
	}

	/**
	 * Ends the pull-to-refresh indicator started by a pull.
	 */
	public void stopRefresh() {
		mPullToRefreshViewPager.onRefreshComplete();
	}

}
