/*
 * Shows a pull-to-refresh dashboard of one day's report charts (coupons, income trend, category
 * sales, order split, passenger flow by time slot, monthly cost) for the restaurant whose id and
 * name are kept in preferences. A load starts in inflateData and runs as a strict chain of
 * callbacks: restaurant basic info, then network time, then coupon report, survey, income by day,
 * category sale, order amount, passenger flow and finally monthly cost, each step drawing its
 * chart and then starting the next. A failed step shows the server message, ends the refresh and
 * stops the chain, so later charts keep their old content. The preference flags
 * coupon_business_opened and report_business_opened decide whether a step asks the server or just
 * draws an empty placeholder and moves on. The same flags decide whether a tap opens a detail
 * screen or a dialog asking for a phone number to request the feature. mHomeActivity is cleared on
 * detach, and the callbacks check it so late responses skip UI work.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.api.ApiGetAbLoginInfoByTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own pull-to-refresh listener, so the pull gesture restarts the same load chain as
 * the first display.
 */
public class ChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	private static final String TAG = "ChartFragment";
	private TextView mTvTitle, mTvDate, mTvTrend, mTvCategorySale, mTvIncome, mTvOrderAmount, mTvCoupon, mTvPassengerFlowAmount, mTvTop5, mTvCost;
	private ImageView mIvRight, mIvTrend;
	private ImageView mIvCouponReportStatus, mIvIncomeReportStatus, mIvCategoryReportStatus, mIvOrderReportStatus, mIvPassengerReportStatus, mIvCostReportStatus;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Chart views from this package; each is filled either from a server response or from an empty
	 * placeholder built locally.
	 */
	private FunnelChart mFunnelChart;
	private LineChart mLineChart;
	private ColoredBarChart mColoredBarChart;
	private PieChart mPieChart, mPieChartCost;
	private ListView mLvPbs;
	/**
	 * Host context, set in onCreateView and nulled in onDetach; every network step and callback
	 * tests it before touching views or preferences.
	 */
	private Context mHomeActivity;
	/**
	 * Becomes true only at the end of onCreateView, so setUserVisibleHint, which may be called
	 * before the views exist, reloads only once they are bound.
	 */
	private boolean mCreateFinished;
	/**
	 * Day reported by the network time source, stored in getNetTimeAsync; the empty funnel and
	 * line chart fallbacks format it to date their placeholders.
	 */
	private Date mNetTime;

	/**
	 * Number of days in the income line chart; it is sent as the day count to the server, and
	 * index LINE_CHART_ITEM_NUM - 1 (6) is the point selected after drawing.
	 */
	public static final int LINE_CHART_ITEM_NUM = 7;
	/**
	 * Four passenger-flow time slots; it sizes the bucket list, the placeholder list and the
	 * ListView height, and matches the four entries of PROGRESS_BAR_NAMES and PROGRESS_BAR_COLORS.
	 */
	public static final int PROGRESS_BAR_CHART_ITEM_NUM = 4;
	/**
	 * Most category bars drawn; when a day has more categories than this, only the first ones are
	 * drawn and the top5 label is shown.
	 */
	public static final int COLORED_BAR_CHART_ITEM_NUM = 5;
	
	/**
	 * Color resource ids for the category bars, looked up with index i % length so any bar index
	 * maps to a color.
	 */
	public static final int[] BAR_CHART_COLORS = new int[] {
		R.color.bar_chart_color_0,
		R.color.bar_chart_color_1,
		R.color.bar_chart_color_2,
		R.color.bar_chart_color_3,
		R.color.bar_chart_color_4,
	};
	
	/**
	 * Color resource ids for the order pie; ColorTemplate.createColors resolves them against the
	 * context before they reach the data set.
	 */
	public static final int[] PIE_CHART_COLORS = new int[] {
		R.color.pie_chart_color_0,
		R.color.pie_chart_color_1,
		R.color.pie_chart_color_2,
		R.color.pie_chart_color_3,
		R.color.pie_chart_color_4,
	};
	
	/**
	 * Labels of the four time slots; their order must match the hour buckets built in
	 * inflateProgressChart (up to 6, 12, 18, 24).
	 */
	public static final int[] PROGRESS_BAR_NAMES = new int[] {
		R.string.time_0_6,
		R.string.time_6_12,
		R.string.time_12_18,
		R.string.time_18_24,
	};
	
	/**
	 * Drawable ids for the four slot bars, picked with index i % length.
	 */
	public static final int[] PROGRESS_BAR_COLORS = new int[] {
		R.drawable.progress_color_horizontal_1,
		R.drawable.progress_color_horizontal_2,
		R.drawable.progress_color_horizontal_3,
		R.drawable.progress_color_horizontal_4,
	};
	
	/**
	 * Color resource ids for the monthly cost pie.
	 */
	public static final int[] EXPENSE_PIE_CHART_COLORS = new int[] {
		R.color.pie_chart_color_procurement,
		R.color.pie_chart_color_grocery,
		R.color.pie_chart_color_salary,
		R.color.pie_chart_color_rent,
		R.color.pie_chart_color_others,
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment machinery adds the returned view
		// to the container itself.
		View view = inflater.inflate(R.layout.fragment_chart,
				container, false);
		mHomeActivity = getActivity();
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mIvRight = (ImageView) view.findViewById(R.id.iv_right);
		mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		mTvDate = (TextView) view.findViewById(R.id.tv_date);
		mTvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
		mFunnelChart = (FunnelChart) view.findViewById(R.id.funnel_chart);
		mTvIncome = (TextView) view.findViewById(R.id.tv_income);
		mTvTrend = (TextView) view.findViewById(R.id.tv_trend);
		mIvTrend = (ImageView) view.findViewById(R.id.iv_trend);
		mLineChart = (LineChart) view.findViewById(R.id.line_chart);
		mTvCategorySale = (TextView) view.findViewById(R.id.tv_category_sale);
		mTvTop5 = (TextView) view.findViewById(R.id.top5);
		mTvOrderAmount = (TextView) view.findViewById(R.id.tv_order_amount);
		mColoredBarChart = (ColoredBarChart) view.findViewById(R.id.colored_bar_chart);
		mPieChart = (PieChart) view.findViewById(R.id.pie_chart);
		// set pieChart properties
        mPieChart.setTouchEnabled(false);
        mPieChart.setDrawCenterText(false);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setDrawXValues(false);
        mPieChart.setDrawYValues(false);
        mPieChart.setDescription("");
        mPieChart.setAlignLeft(true);  
        mPieChart.setDrawTransparentHoleEnable(false);
		mTvPassengerFlowAmount = (TextView) view.findViewById(R.id.tv_passenger_flow);
		mLvPbs = (ListView) view.findViewById(R.id.lv_progress_bars);
		// Sets the list height to four times the row height (four rows), so every slot row is laid
		// out inside the scroll view without the list scrolling on its own.
		mLvPbs.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.pb_list_item_height) * PROGRESS_BAR_CHART_ITEM_NUM;
		mTvCost = (TextView) view.findViewById(R.id.tv_cost);
		mPieChartCost = (PieChart) view.findViewById(R.id.pie_chart_cost);
		// set pieChart properties
        mPieChartCost.setTouchEnabled(false);
        mPieChartCost.setDrawCenterText(false);
        mPieChartCost.setDrawHoleEnabled(true);
        mPieChartCost.setDrawXValues(false);
        mPieChartCost.setDrawYValues(false);
        mPieChartCost.setDescription("");
        mPieChartCost.setAlignLeft(true);  
        mPieChartCost.setDrawTransparentHoleEnable(false);
        
        // init listener
        // 优惠报表
        mFunnelChart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the feature is not opened, the check has already shown the request dialog,
				// so nothing else happens here.
				if(checkCouponBusinessStatus()) {
					Intent intent = new Intent(mHomeActivity, CouponReportActivity.class);
					startActivity(intent);
				}
			}
		});
        // 收入明细
        mLineChart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkReportBusinessOpenStatus()) {
					Intent intent = new Intent(mHomeActivity, IncomeDetailActivity.class);
					startActivity(intent);
				}
			}
		});
        // 菜系排行榜
        mColoredBarChart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkReportBusinessOpenStatus()) {
					Intent intent = new Intent(mHomeActivity, CategorySaleActivity.class);
					startActivity(intent);
				}
			}
		});
        // 订单分析
        mPieChart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkReportBusinessOpenStatus()) {
					Intent intent = new Intent(mHomeActivity, OrderAmountActivity.class);
					startActivity(intent);
				}
			}
		});
        // 客流分析
        mLvPbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(checkReportBusinessOpenStatus()) {
					Intent intent = new Intent(mHomeActivity, PassengerFlowActivity.class);
					startActivity(intent);
				}
			}
		});
        // 支出
        mPieChartCost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkReportBusinessOpenStatus()) {
					Intent intent = new Intent(mHomeActivity, CostActivity.class);
					startActivity(intent);
				}
			}
		});
        // add button
        mIvRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkReportBusinessOpenStatus()) {
					Intent intent = new Intent(mHomeActivity, CostAddActivity.class);
					startActivity(intent);
				}
			}
		});
        
        mIvCouponReportStatus = (ImageView) view.findViewById(R.id.iv_coupon_report_status);
        mIvIncomeReportStatus = (ImageView) view.findViewById(R.id.iv_income_report_status);
        mIvCategoryReportStatus = (ImageView) view.findViewById(R.id.iv_category_report_status);
        mIvOrderReportStatus = (ImageView) view.findViewById(R.id.iv_order_report_status);
        mIvPassengerReportStatus = (ImageView) view.findViewById(R.id.iv_passenger_report_status);
        mIvCostReportStatus = (ImageView) view.findViewById(R.id.iv_cost_report_status);
        
		// Shows today's date from the device clock until network time arrives; display text uses
		// slashes while request dates and placeholders use the dashed form.
		String defaultTime = DateFormatUtils.format(new Date(), "yyyy/MM/dd");
		mTvDate.setText(getString(R.string.time_today, defaultTime));
		// Draws placeholders for all six charts first, so the screen is complete before any
		// response comes back.
		inflateEmptyChartView(DateFormatUtils.format(new Date(), "yyyy-MM-dd"));
		inflateData();
		// Set after the first inflateData so a visibility change during creation does not start a
		// second load.
		mCreateFinished = true;
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		Log.d("onAttach", "onAttach");
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		// With this null, responses that arrive after detach skip their UI and preference work.
		mHomeActivity = null;
		super.onDetach();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i(TAG, "setUserVisibleHint() isVisibleToUser = " + isVisibleToUser);
		// Reloads every time the page becomes visible, but only after onCreateView has bound the
		// views.
		if (isVisibleToUser && mCreateFinished) {
			inflateData();
		}

	}

	@Override
	public void onInitLastTime() {
		// Falls back to the current time when no load has succeeded yet, so the first label shows
		// no elapsed time.
		Long lastRefreshTime = PreferenceUtils.getLong(mHomeActivity, "chart_last_refresh_time", System.currentTimeMillis());
		String time = getString(R.string.refresh_time_desc, DateFormatUtils.getPassedTime(mHomeActivity, lastRefreshTime));
		mPullToRefreshScrollView.setRefreshTime(time);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull restarts the whole chain; the refresh indicator is ended by whichever step
		// finishes or fails.
		inflateData();
	}
	
	/**
	 * First link of the load chain: fetches basic info for the stored restaurant id (-1 when none
	 * is stored). On success it saves the info, refreshes the local restaurant row and goes on to
	 * network time; on failure it ends the refresh and shows the server message.
	 */
	private void getRestaurantBasicInfo() {
		// 获取余额等信息
		if(mHomeActivity != null) {
			HttpRequestController.getRestaurantBasicInfo(mHomeActivity, PreferenceUtils.getInt(mHomeActivity, "restaurant_id", -1), new HttpResponseListener<ApiRestaurantBasicInfo.ApiRestaurantBasicInfoResponse>() {

				@Override
				public void onResult(ApiRestaurantBasicInfo.ApiRestaurantBasicInfoResponse response) {
					if(mHomeActivity != null) {
						if(response.getRetCode() == 0) {
							if (response.restaurantBasicInfo != null) {
								
								PreferenceUtils.saveRestaurantBasicInfo(mHomeActivity, response.restaurantBasicInfo);
								
								// 刷新ApiRestaurantDb的余额
								ApiRestaurantDb apiRestaurantDb = new ApiRestaurantDb(getActivity());
								// Rebuilds the Restaurant from the stored id and name plus the
								// fresh Summary and writes it to the local table.
								int rId = PreferenceUtils.getInt(getActivity(), "restaurant_id", -1);
								String name = PreferenceUtils.getString(getActivity(), "restaurant_name", "");
								Restaurant restaurant = new Restaurant(rId, name, response.restaurantBasicInfo.Summary);
								apiRestaurantDb.update(restaurant);
							}
							// The rest of the chain continues only after a successful basic-info
							// response.
							getNetTimeAsync();
						} else if(mHomeActivity != null){
							mPullToRefreshScrollView.onRefreshComplete();
							Utils.toast(mHomeActivity, response.getRetInfo()+"");
						}
						// Runs on both success and failure, so the lock icons always match the
						// stored flags after this response.
						updateBusinesses();
					}
				}
			});
		}
	}
	
	/**
	 * Coupon step of the chain. With the coupon feature closed it draws the empty funnel and goes
	 * straight on to the survey without a request; otherwise the chain waits for the server.
	 */
	private void getCouponReport(final String date) {
		if(mHomeActivity != null) {
			if(!PreferenceUtils.getBoolean(mHomeActivity, "coupon_business_opened", false)) {
				inflateFunnelChart(null);
				getReportSurvey(date);
			} else {
				HttpRequestController.getCouponReport(mHomeActivity, date, 1, 1, new HttpResponseListener<ApiCouponReport.ApiCouponReportResponse>() {

					@Override
					public void onResult(ApiCouponReport.ApiCouponReportResponse response) {
						if(mHomeActivity != null) {
							if(response.getRetCode() == 0) {
								// Only a success moves on to the survey; a failure ends the
								// refresh and leaves the later charts as they were.
								inflateFunnelChart(response.couponReport);
								getReportSurvey(date);
							} else if(mHomeActivity != null){
								mPullToRefreshScrollView.onRefreshComplete();
								Utils.toast(mHomeActivity, response.getRetInfo()+"");
							}
						} 
					}
				});
			}
		}
	}
	
	/**
	 * Asks for a phone number to request the report feature: an empty entry or one failing
	 * Utils.isMobileNO shows a toast and keeps the dialog open, and a valid one is sent with
	 * business type 0.
	 */
	private void showOpenReportBusinessDialog(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.CustomLoadingDialog);
		dialog.setContentView(R.layout.open_report_business_dialog);
		
		final EditText etPhone = (EditText) dialog.findViewById(R.id.et_phone);
	 	TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
	 	tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	 	
	 	TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
	 	tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phoneNumber = etPhone.getText().toString();
				if(TextUtils.isEmpty(phoneNumber)) {
					Utils.toast(context, R.string.toast_phone_empty);
				} else if(!Utils.isMobileNO(phoneNumber)) {
					Utils.toast(context, R.string.toast_phone_invalid);
				} else {
					// 提交开通报表业务申请
					openBusiness(dialog, 0, phoneNumber);
				}
			}
		});

		dialog.show();
	}

	/**
	 * Returns the stored report flag; when it is false it also shows the request dialog, so
	 * callers only need to test the result before opening a screen.
	 */
	public boolean checkReportBusinessOpenStatus() {
		boolean reportBusinessOpened = PreferenceUtils.getBoolean(mHomeActivity, "report_business_opened", false);
		if(!reportBusinessOpened) {
			showOpenReportBusinessDialog(mHomeActivity);
		}
		return reportBusinessOpened;
	}
	
	/**
	 * Survey step: fills paid-in income and its change against the previous figure, then goes on
	 * to income by day. With the report feature closed it writes zero amounts with an up arrow and
	 * makes no request.
	 */
	private void getReportSurvey(final String date) {
		if(mHomeActivity != null) {
			if(!PreferenceUtils.getBoolean(mHomeActivity, "report_business_opened", false)) {
				mTvIncome.setText(getString(R.string.format_paidin, NumUtil.formatToTwoDecimal(0.0)));
				mIvTrend.setImageResource(R.drawable.ic_up);
				mTvTrend.setText(getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(0.0)));
				getIncomeByDay(date);
			} else {
				HttpRequestController.getReportSurvey(mHomeActivity, 1, date, new HttpResponseListener<ApiReportSurvey.ApiReportSurveyResponse>() {

					@Override
					public void onResult(ApiReportSurvey.ApiReportSurveyResponse response) {
						if(mHomeActivity != null) {
							if(response.getRetCode() == 0) {
								ReportSurvey reportSurvey = response.reportSurvey;
								// A null survey leaves the income texts unchanged, but the chain
								// still continues.
								if(reportSurvey != null) {
									mTvIncome.setText(getString(R.string.format_paidin, NumUtil.formatToTwoDecimal(reportSurvey.paidIn)));
									// Example: paidIn 120.5 and before 100 give delta 20.5, an up
									// arrow and 20.50; paidIn 80 gives -20, a down arrow and 20.00
									// because the shown value is absolute. A delta of exactly 0
									// shows the up arrow.
									double delta = reportSurvey.paidIn - reportSurvey.before.paidIn;
									if(delta < 0) {
										mIvTrend.setImageResource(R.drawable.ic_down);
									} else {
										mIvTrend.setImageResource(R.drawable.ic_up);
									}
									mTvTrend.setText(getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(Math.abs(delta))));
								}
								getIncomeByDay(date);
							} else if(mHomeActivity != null){
								mPullToRefreshScrollView.onRefreshComplete();
								Utils.toast(mHomeActivity, response.getRetInfo()+"");
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Income step: asks for LINE_CHART_ITEM_NUM days ending at the given date, draws the line
	 * chart, then continues to category sales; with the feature closed it draws the placeholder
	 * and continues at once.
	 */
	private void getIncomeByDay(final String date) {
		if(mHomeActivity != null) {
			if(!PreferenceUtils.getBoolean(mHomeActivity, "report_business_opened", false)) {
				inflateLineChart(null);
				getCategorySaleByDay(date);
			} else {
				HttpRequestController.getIncomeByDay(mHomeActivity, date, LINE_CHART_ITEM_NUM, new HttpResponseListener<ApiIncomeByDay.ApiIncomeByDayResponse>() {

					@Override
					public void onResult(ApiIncomeByDay.ApiIncomeByDayResponse response) {
						if(mHomeActivity != null) {
							if(response.getRetCode() == 0) {
								inflateLineChart(response.incomeEntriesByDay);
								getCategorySaleByDay(date);
							} else if(mHomeActivity != null){
								mPullToRefreshScrollView.onRefreshComplete();
								Utils.toast(mHomeActivity, response.getRetInfo()+"");
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Category step: fills the bar chart and continues to the order split; same closed-feature and
	 * failure handling as the other steps.
	 */
	private void getCategorySaleByDay(final String date) {
		if(mHomeActivity != null) {
			if(!PreferenceUtils.getBoolean(mHomeActivity, "report_business_opened", false)) {
				inflateColoredBarChart(null);
				getOrderAmountByDay(date);
			} else {
				HttpRequestController.getCategorySaleByDay(mHomeActivity, date, 1, new HttpResponseListener<ApiCategorySaleByDay.ApiCategorySaleByDayResponse>() {

					@Override
					public void onResult(ApiCategorySaleByDay.ApiCategorySaleByDayResponse response) {
						if(mHomeActivity != null) {
							if(response.getRetCode() == 0) {
								inflateColoredBarChart(response.categorySaleEntriesByDay);
								getOrderAmountByDay(date);
							} else if(mHomeActivity != null){
								mPullToRefreshScrollView.onRefreshComplete();
								Utils.toast(mHomeActivity, response.getRetInfo()+"");
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Order step: fills the order pie and continues to passenger flow.
	 */
	private void getOrderAmountByDay(final String date) {
		if(mHomeActivity != null) {
			if(!PreferenceUtils.getBoolean(mHomeActivity, "report_business_opened", false)) {
				inflatePieChart(null);
				getPassengerFlowByDay(date);
			} else {
				HttpRequestController.getOrderAmountByDay(mHomeActivity, date, 1, new HttpResponseListener<ApiOrderAmountByDay.ApiOrderAmountByDayResponse>() {

					@Override
					public void onResult(ApiOrderAmountByDay.ApiOrderAmountByDayResponse response) {
						if(mHomeActivity != null) {
							if(response.getRetCode() == 0) {
								inflatePieChart(response.orderAmountEntriesByDay);
								getPassengerFlowByDay(date);
							} else if(mHomeActivity != null){
								mPullToRefreshScrollView.onRefreshComplete();
								Utils.toast(mHomeActivity, response.getRetInfo()+"");
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Passenger-flow step: fills the time-slot bars and continues to the monthly cost, the last
	 * step.
	 */
	private void getPassengerFlowByDay(final String date) {
		if(mHomeActivity != null) {
			if(!PreferenceUtils.getBoolean(mHomeActivity, "report_business_opened", false)) {
				inflateProgressChart(null);
				getCostChartByMonth(date);
			} else {
				HttpRequestController.getPassengerFlowByDay(mHomeActivity, date, 1, new HttpResponseListener<ApiPassengerFlowByDay.ApiPassengerFlowByDayResponse>() {

					@Override
					public void onResult(ApiPassengerFlowByDay.ApiPassengerFlowByDayResponse response) {
						if(mHomeActivity != null) {
							if(response.getRetCode() == 0) {
								inflateProgressChart(response.passengerFlowEntriesByDay);
								getCostChartByMonth(date);
							} else if(mHomeActivity != null){
								mPullToRefreshScrollView.onRefreshComplete();
								Utils.toast(mHomeActivity, response.getRetInfo()+"");
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Last link of the chain: the cost chart covers the month that contains the given day, so the
	 * request uses its year and month instead of the date string.
	 */
	private void getCostChartByMonth(final String date) {
		if(mHomeActivity != null) {
			if(!PreferenceUtils.getBoolean(mHomeActivity, "report_business_opened", false)) {
				inflateCostPieChart(null);
				// With no later step, this branch has to end the refresh itself.
				mPullToRefreshScrollView.onRefreshComplete();
			} else {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(DateFormatUtils.parse(date, "yyyy-MM-dd"));
				// Calendar.MONTH counts from zero, so a day in March yields 2 and is sent as month
				// 3.
				HttpRequestController.getCostChartByMonth(mHomeActivity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1, new HttpResponseListener<ApiCostChartByMonth.ApiCostChartByMonthResponse>() {

					@Override
					public void onResult(ApiCostChartByMonth.ApiCostChartByMonthResponse response) {
						if(mHomeActivity != null) {
							// Ends the refresh before checking the result, so the indicator stops
							// on success and on failure.
							mPullToRefreshScrollView.onRefreshComplete();
							if(response.getRetCode() == 0) {
								// 刷新成功才需要更新时间
								PreferenceUtils.putLong(mHomeActivity, "chart_last_refresh_time", System.currentTimeMillis());
								inflateCostPieChart(response.costChart);
							} else if(mHomeActivity != null){
								Utils.toast(mHomeActivity, response.getRetInfo()+"");
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Shows a lock icon on each section whose feature is not opened and hides it otherwise. The
	 * coupon icon follows the coupon flag and the other five follow the report flag.
	 */
	private void updateBusinesses() {
		boolean couponEnabled = PreferenceUtils.getBoolean(mHomeActivity, "coupon_business_opened", false);
		boolean reportEnabled = PreferenceUtils.getBoolean(mHomeActivity, "report_business_opened", false);
		mIvCouponReportStatus.setVisibility(couponEnabled ? View.GONE : View.VISIBLE);
		ViewGroup.LayoutParams params = mIvIncomeReportStatus.getLayoutParams();
		Log.i("ChartDebug", "reportEnabled = " + reportEnabled);
		// For the income and category icons, hiding means zero width and height plus INVISIBLE, so
		// they take no space; opening the feature again restores wrap-content size. The remaining
		// icons simply switch to GONE.
		if(reportEnabled) {
			params.width = 0;
			params.height = 0;
			mIvIncomeReportStatus.setVisibility(ImageView.INVISIBLE);
		} else {
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mIvIncomeReportStatus.setVisibility(ImageView.VISIBLE);
		}
		ViewGroup.LayoutParams params1 = mIvCategoryReportStatus.getLayoutParams();
		if(reportEnabled) {
			params1.width = 0;
			params1.height = 0;
			mIvCategoryReportStatus.setVisibility(ImageView.INVISIBLE);
		} else {
			params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mIvCategoryReportStatus.setVisibility(ImageView.VISIBLE);
		}
		mIvOrderReportStatus.setVisibility(reportEnabled ? View.GONE : View.VISIBLE);
		mIvPassengerReportStatus.setVisibility(reportEnabled ? View.GONE : View.VISIBLE);
		mIvCostReportStatus.setVisibility(reportEnabled ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Fetches network time and, when the fragment is still attached, uses it for the date label
	 * and as the request date for the rest of the chain. The callback tests getActivity() rather
	 * than mHomeActivity.
	 */
	private void getNetTimeAsync() {
		NtpTimeUtils.getNetTimeAsync(mHomeActivity, new NtpTimeUtils.OnResponseListener() {
			
			@Override
			public void onResult(Date netTime) {
				if(getActivity() != null) {
					mNetTime = netTime;
					String time = DateFormatUtils.format(netTime, "yyyy/MM/dd");
					mTvDate.setText(getString(R.string.time_today, time));
					// Request dates use the dashed form, which getCostChartByMonth parses back
					// with the same pattern.
					getCouponReport(DateFormatUtils.format(netTime, "yyyy-MM-dd"));
				}
			}
		});
	}
	
	/**
	 * Entry point of every load; the title is set at once from stored preferences while the
	 * request chain runs asynchronously.
	 */
	public void inflateData() {
		getRestaurantBasicInfo();
		mTvTitle.setText(PreferenceUtils.getString(mHomeActivity, "restaurant_name", ""));
	}

	/**
	 * Only the first entry of the coupon report is drawn. A null or empty report shows 0 and a
	 * placeholder funnel dated with mNetTime.
	 */
	public void inflateFunnelChart(CouponReport couponReport) {
		if(getActivity() != null) {
			if (couponReport != null && couponReport.list != null && couponReport.list.size() > 0) {
				CouponReport.Entry couponReportEntry = couponReport.list.get(0);
				mFunnelChart.setFunnelChartData(couponReport.list.get(0).parseToFunnelChartData(mHomeActivity));
				mFunnelChart.animateX(1500);
				mTvCoupon.setText(getString(R.string.format_coupon, couponReportEntry.getAmount()));
			} else {
				mTvCoupon.setText(getString(R.string.format_coupon, 0));
				inflateEmptyFunnelChart(DateFormatUtils.format(mNetTime, "yyyy-MM-dd"));
			}
		}
	}

	/**
	 * Converts the day entries into line data and selects the last of the seven points. A missing
	 * or empty result falls back to a placeholder window ending on the network date.
	 */
	public void inflateLineChart(Income<Income.EntryByDay> incomeEntriesByDay) {
		if (incomeEntriesByDay != null && incomeEntriesByDay.list != null && incomeEntriesByDay.list.size() > 0) {
			List<LineChartData> lineChartDatas = incomeEntriesByDay.parseToLineChartData(mHomeActivity, 1);
			mLineChart.setLineChartData(lineChartDatas);
			mLineChart.setCheckedItemIndex(LINE_CHART_ITEM_NUM - 1);
			mLineChart.animateY(1500);
		} else {
			inflateEmptyLineChart(DateFormatUtils.format(mNetTime, "yyyy-MM-dd"));
		}
	}

	/**
	 * Draws only the first day of the result and at most COLORED_BAR_CHART_ITEM_NUM of its
	 * categories, in list order. Example: 8 categories give 5 bars and a visible top5 label; 3
	 * categories give 3 bars and a hidden label.
	 */
	public void inflateColoredBarChart(CategorySale<CategorySale.EntryByDay> categorySale) {
		CategorySale.EntryByDay categorySaleEntryByDay = null;
		if(categorySale != null && categorySale.list != null && categorySale.list.size() > 0) {
			categorySaleEntryByDay = categorySale.list.get(0);
		}
		if (categorySaleEntryByDay != null && categorySaleEntryByDay.list != null && categorySaleEntryByDay.list.size() > 0) {
			if(categorySaleEntryByDay.list.size() > COLORED_BAR_CHART_ITEM_NUM) {
				mTvTop5.setVisibility(TextView.VISIBLE);
			} else {
				mTvTop5.setVisibility(TextView.GONE);
			}
			List<ColoredBarChartData> coloredBarChartDatas = new ArrayList<ColoredBarChartData>();
			for(int i = 0; i < COLORED_BAR_CHART_ITEM_NUM && i < categorySaleEntryByDay.list.size(); i++) {
				CategorySale.Entry.Unit unit = categorySaleEntryByDay.list.get(i);
				coloredBarChartDatas.add(unit.parseUnitToColoredBarChartData(i, getResources().getColor(BAR_CHART_COLORS[i % BAR_CHART_COLORS.length])));
			}
			mColoredBarChart.setColoredBarChartData(coloredBarChartDatas);
			mColoredBarChart.animateY(1500);
			// The total is the day's amount field, not the sum of the bars drawn, so with more
			// than five categories it also covers the categories left out.
			mTvCategorySale.setText(getString(R.string.format_category_sale, NumUtil.formatToOneDecimal(categorySaleEntryByDay.amount)));
		} else {
			mTvTop5.setVisibility(TextView.GONE);
			mTvCategorySale.setText(getString(R.string.format_category_sale, 0.0f));
			inflateEmptyColoredBarChart();
		}
	}

	/**
	 * Draws the first day's order split as pie slices. generateUnit runs first to prepare the unit
	 * list that the loop reads.
	 */
	public void inflatePieChart(OrderAmount<OrderAmount.EntryByDay> orderAmount) {
		OrderAmount.EntryByDay orderAmountEntryByDay = null;
		if(orderAmount != null && orderAmount.list != null && orderAmount.list.size() > 0) {
			orderAmountEntryByDay = orderAmount.list.get(0);
		}
		if (orderAmountEntryByDay != null && orderAmountEntryByDay.list != null && orderAmountEntryByDay.list.size() > 0) {
			orderAmountEntryByDay.generateUnit(mHomeActivity);
			List<OrderAmount.Entry.Unit> units = orderAmountEntryByDay.list;
			ArrayList<String> xVals = new ArrayList<String>();
            ArrayList<com.github.mikephil.charting.data.Entry> yVals1 = new ArrayList<com.github.mikephil.charting.data.Entry>();
			for(int i = 0; i < units.size(); i++) {
				OrderAmount.Entry.Unit unit = units.get(i);
				// Each legend label is the upper-cased unit name, " : " and the formatted order
				// count; the slice value is that same count, with the loop index as the x
				// position.
				xVals.add((unit.name.toUpperCase(Locale.getDefault()) + " : " + getString(R.string.format_order, unit.amount)));
				yVals1.add(new com.github.mikephil.charting.data.Entry(unit.amount, i));
			}

	        PieDataSet set1 = new PieDataSet(yVals1, "");
	        set1.setSliceSpace(0f);
	        set1.setColors(ColorTemplate.createColors(mHomeActivity, PIE_CHART_COLORS));

	        PieData data = new PieData(xVals, set1);
	        mPieChart.setData(data);
	        
	        Legend l = mPieChart.getLegend();
	        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
	        
	        // invalidate redraws with the new data, and the animation then draws it in over 1.5
	        // seconds on both axes.
	        mPieChart.invalidate();
	        mPieChart.animateXY(1500, 1500);
			mTvOrderAmount.setText(getString(R.string.format_order_amount, orderAmountEntryByDay.amount));
		} else {
			mTvOrderAmount.setText(getString(R.string.format_order_amount, 0));
			inflateEmptyPieChart();
		}
	}
	
	/**
	 * Groups the first day's hourly passenger counts into four time slots and shows them as
	 * progress rows against the day's total.
	 */
	public void inflateProgressChart(PassengerFlow<PassengerFlow.EntryByDay> passengerFlow) {
		PassengerFlow.EntryByDay entryByDay = null;
		if(passengerFlow != null && passengerFlow.list != null && passengerFlow.list.size() > 0) {
			entryByDay = passengerFlow.list.get(0);
		}
		if (entryByDay != null && entryByDay.list != null && entryByDay.list.size() > 0) {
			List<ProgressBarData> progressBarDatas = new ArrayList<ProgressBarData>();
			// Starts all four slot bars at zero, so slots with no hours still appear.
			for(int i = 0; i < PROGRESS_BAR_CHART_ITEM_NUM; i++) {
				String name = getString(PROGRESS_BAR_NAMES[i]);
				ProgressBarData progressBarData = new ProgressBarData(i, name, 0, PROGRESS_BAR_COLORS[i % PROGRESS_BAR_COLORS.length]);
				progressBarDatas.add(progressBarData);
			}
			for(List<Integer> list : entryByDay.list) {
				// Each inner list is read as [hour, count], so it needs at least two items.
				int time = list.get(0);
				int sum = list.get(1);
				// Upper bounds are inclusive: hour 6 goes into the first slot and 7 into the
				// second. Hours above 24 are dropped and negative hours land in the first slot.
				// Example: [6,10], [7,5], [13,3] give 10, 5, 3 and 0.
				if(time <= 6) {
					progressBarDatas.get(0).sum += sum;
				} else if(time <= 12) {
					progressBarDatas.get(1).sum += sum;
				} else if(time <= 18) {
					progressBarDatas.get(2).sum += sum;
				} else if(time <= 24) {
					progressBarDatas.get(3).sum += sum;
				}
			}
			// The adapter gets the reported day total rather than the sum of the four slots, so
			// the two can differ when hours fall outside the slots.
			mLvPbs.setAdapter(new ProgressBarListAdapter(mHomeActivity, entryByDay.amount, progressBarDatas));
			mTvPassengerFlowAmount.setText(getString(R.string.format_passenger_flow, entryByDay.amount));
		} else {
			mTvPassengerFlowAmount.setText(getString(R.string.format_passenger_flow, 0));
			inflateEmptyProgressChart();
		}
	}
	
	/**
	 * Draws the first month entry's cost types as pie slices labelled with type and a two-decimal
	 * amount. A missing or empty result shows 0 and the placeholder pie.
	 */
	public void inflateCostPieChart(CostChart costChart) {
		CostChart.Entry costChartEntry = null;
		if(costChart != null && costChart.list != null && costChart.list.size() > 0) {
			costChartEntry = costChart.list.get(0);
		}
		if (costChartEntry != null && costChartEntry.list != null && costChartEntry.list.size() > 0) {
			costChartEntry.generateUnit(mHomeActivity);
			List<CostChart.Entry.Unit> units = costChartEntry.list;
			ArrayList<String> xVals = new ArrayList<String>();
            ArrayList<com.github.mikephil.charting.data.Entry> yVals1 = new ArrayList<com.github.mikephil.charting.data.Entry>();
			for(int i = 0; i < units.size(); i++) {
				CostChart.Entry.Unit unit = units.get(i);
				xVals.add((unit.type.toUpperCase(Locale.getDefault()) + " : " + getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(unit.sum))));
				// The slice value is the cost sum cast to float, because the chart library's
				// entries take float values.
				yVals1.add(new com.github.mikephil.charting.data.Entry((float) unit.sum, i));
			}

	        PieDataSet set1 = new PieDataSet(yVals1, "");
	        set1.setSliceSpace(0f);
	        set1.setColors(ColorTemplate.createColors(mHomeActivity, EXPENSE_PIE_CHART_COLORS));

	        PieData data = new PieData(xVals, set1);
	        mPieChartCost.setData(data);
	        
	        Legend l = mPieChartCost.getLegend();
	        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
	        
	        mPieChartCost.invalidate();
	        mPieChartCost.animateXY(1500, 1500);
			mTvCost.setText(getString(R.string.format_cost, NumUtil.formatToTwoDecimal(costChartEntry.amount)));
		} else {
			mTvCost.setText(getString(R.string.format_cost, 0.0f));
			inflateEmptyCostPieChart();
		}
	}
	
	/**
	 * Placeholders for every chart; the funnel and line chart need the date, and the other four
	 * are undated.
	 */
	public void inflateEmptyChartView(String date) {
		inflateEmptyFunnelChart(date);
		inflateEmptyLineChart(date);
		inflateEmptyColoredBarChart();
        inflateEmptyPieChart();
		inflateEmptyProgressChart();
		inflateEmptyCostPieChart();
	}

	/**
	 * A blank coupon entry with only its start time set, converted the same way as real data so
	 * the funnel keeps its shape at zero.
	 */
	public void inflateEmptyFunnelChart(String date) {
		CouponReport.Entry couponReportEntry = new CouponReport.Entry();
		couponReportEntry.starttime = date;
		mFunnelChart.setFunnelChartData(couponReportEntry.parseToFunnelChartData(mHomeActivity));
	}

	public void inflateEmptyLineChart(String date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatUtils.parse(date, "yyyy-MM-dd"));
		// Moves back LINE_CHART_ITEM_NUM - 1 days so the seven-day window ends on the given date;
		// for the 15th the window starts on the 9th.
		calendar.add(Calendar.DAY_OF_MONTH, -LINE_CHART_ITEM_NUM + 1);
		Income<Income.EntryByDay> incomeEntriesByDay = new Income<Income.EntryByDay>();
		incomeEntriesByDay.start = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
		mLineChart.setLineChartData(incomeEntriesByDay.parseToLineChartData(mHomeActivity, 1));
		mLineChart.setCheckedItemIndex(LINE_CHART_ITEM_NUM - 1);
	}

	/**
	 * Five zero-height bars titled from a string array read by index, so that array needs at least
	 * COLORED_BAR_CHART_ITEM_NUM items.
	 */
	public void inflateEmptyColoredBarChart() {
		List<ColoredBarChartData> coloredBarChartDatas = new ArrayList<ColoredBarChartData>();
		String[] titles = getResources().getStringArray(R.array.empty_category_sale);
		for(int i = 0; i < COLORED_BAR_CHART_ITEM_NUM; i++) {
			ColoredBarChartData coloredBarChartData = new ColoredBarChartData(i, titles[i], getResources().getColor(BAR_CHART_COLORS[i % BAR_CHART_COLORS.length]), 0f);
			coloredBarChartDatas.add(coloredBarChartData);
		}
		
		mColoredBarChart.setColoredBarChartData(coloredBarChartDatas);
	}

	/**
	 * One slice of value 1 per placeholder label, all in the single empty color, gives equal
	 * slices with the labels in the legend. Unlike the real pie there is no animation.
	 */
	public void inflateEmptyPieChart() {
		String[] xValues = getResources().getStringArray(R.array.empty_order_amount);
		int[] colors = new int[xValues.length];
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<com.github.mikephil.charting.data.Entry> yVals1 = new ArrayList<com.github.mikephil.charting.data.Entry>();
        for(int i = 0; i < xValues.length; i++) {
            xVals.add(xValues[i]);
            yVals1.add(new com.github.mikephil.charting.data.Entry(1, i));
            colors[i] = R.color.pie_chart_color_empty;
        }
        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setSliceSpace(0f);
        set1.setColors(ColorTemplate.createColors(mHomeActivity, colors));
        PieData data = new PieData(xVals, set1);
        mPieChart.setData(data);
        
        Legend l = mPieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        
        mPieChart.invalidate();
	}
	
	/**
	 * Four zero slots with a total of 0, so the list keeps its four-row layout while empty.
	 */
	public void inflateEmptyProgressChart() {
		List<ProgressBarData> progressBarDatas = new ArrayList<ProgressBarData>();
		for(int i = 0; i < PROGRESS_BAR_CHART_ITEM_NUM; i++) {
			String name = getString(PROGRESS_BAR_NAMES[i]);
			ProgressBarData progressBarData = new ProgressBarData(i, name, 0, PROGRESS_BAR_COLORS[i % PROGRESS_BAR_COLORS.length]);
			progressBarDatas.add(progressBarData);
		}
		mLvPbs.setAdapter(new ProgressBarListAdapter(mHomeActivity, 0, progressBarDatas));
	}
	
	/**
	 * Same contract as checkReportBusinessOpenStatus, but for the coupon flag and its own dialog,
	 * using getActivity() as the context.
	 */
	public boolean checkCouponBusinessStatus() {
		boolean couponBusinessOpened = PreferenceUtils.getBoolean(getActivity(), "coupon_business_opened", false);
		if(!couponBusinessOpened) {
			showOpenCouponBusinessDialog(getActivity());
		}
		return couponBusinessOpened;
	}
	
	/**
	 * Confirmation after a request succeeds; its only button closes it.
	 */
	private void showOpenBusinessSuccessDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.CustomLoadingDialog);
		dialog.setContentView(R.layout.open_business_success_dialog);
		
		TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Coupon version of the request dialog: same phone checks, but the request is sent with
	 * business type 1.
	 */
	private void showOpenCouponBusinessDialog(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.CustomLoadingDialog);
		dialog.setContentView(R.layout.open_coupon_business_dialog);
		
		final EditText etPhone = (EditText) dialog.findViewById(R.id.et_phone);
	 	TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
	 	tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	 	
	 	TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
	 	tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phoneNumber = etPhone.getText().toString();
				if(TextUtils.isEmpty(phoneNumber)) {
					Utils.toast(getActivity(), R.string.toast_phone_empty);
				} else if(!Utils.isMobileNO(phoneNumber)) {
					Utils.toast(getActivity(), R.string.toast_phone_invalid);
				} else {
					// 提交开通优惠业务申请
					openBusiness(dialog, 1, phoneNumber);
				}
			}
		});

		dialog.show();
	}
	
	/**
	 * Sends the request for business type 0 (report) or 1 (coupon). On success it closes the input
	 * dialog and shows the confirmation; on failure it shows the server message and leaves the
	 * input dialog open for another try. The stored feature flags are not changed here.
	 */
	private void openBusiness(final Dialog dialog, int businessType, String phone) {
		HttpRequestController.openBusiness(getActivity(), businessType, phone, new HttpResponseListener<ApiOpenBusiness.ApiOpenBusinessResponse>() {

			@Override
			public void onResult(ApiOpenBusiness.ApiOpenBusinessResponse response) {
				if(response.getRetCode() == 0) {
					dialog.dismiss();
					showOpenBusinessSuccessDialog();
				} else {
					Utils.toast(getActivity(), response.getRetInfo()+"");
				}
			}
			
		});
	}
	
	/**
	 * Placeholder for the cost pie, built like inflateEmptyPieChart from its own label array.
	 */
	public void inflateEmptyCostPieChart() {
		String[] xValues = getResources().getStringArray(R.array.empty_expense_amount);
		int[] colors = new int[xValues.length];
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<com.github.mikephil.charting.data.Entry> yVals1 = new ArrayList<com.github.mikephil.charting.data.Entry>();
        for(int i = 0; i < xValues.length; i++) {
            xVals.add(xValues[i]);
            yVals1.add(new com.github.mikephil.charting.data.Entry(1, i));
            colors[i] = R.color.pie_chart_color_empty;
        }
        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setSliceSpace(0f);
        set1.setColors(ColorTemplate.createColors(mHomeActivity, colors));
        PieData data = new PieData(xVals, set1);
        mPieChartCost.setData(data);
        
        Legend l = mPieChartCost.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        
        mPieChartCost.invalidate();
	}
	
	/**
	 * Reloads account data for the given table, and needs a BaseActivity context for its loading
	 * dialog. A success without cities, or with no restaurants, is turned into an error. Otherwise
	 * the stored account and restaurant tables are replaced, and the first restaurant after
	 * sorting becomes the current one.
	 */
	private void getAbLoginInfoByTable(final Context context, Hashtable<String, String> mTable) {
		((com.bratevio.vcanmou.activity.BaseActivity) context).showCustomDialog(R.string.loading);
		com.bratevio.vcanmou.net.HttpRequestController.getAbLoginInfoByTable(context, mTable, new com.bratevio.vcanmou.net.HttpResponseListener<ApiGetAbLoginInfoByTable.ApiGetAbLoginInfoByTableResponse>() {

			@Override
			public void onResult(ApiGetAbLoginInfoByTable.ApiGetAbLoginInfoByTableResponse response) {
				if(response.getRetCode() == 0){
					if (response.netAccount != null) {
						if(response.netAccount.cities == null) {
							response.setRetCode(-1);
							// Sets code -1 and a fixed message, so the toast at the end reports
							// it.
							response.setRetInfo("\u8be5\u8d26\u53f7\u4e0b\u6ca1\u6709\u7ed1\u5b9a\u4efb\u4f55\u9910\u5385\uff0c\u65e0\u6cd5\u67e5\u770b\u9910\u5385\u62a5\u8868\uff0c\u8bf7\u5148\u7ed1\u5b9a\u9910\u5385");
						} else {
							// 保存的账号信息
							ApiAccountDb accountDb = new ApiAccountDb(context);
							// Old account and restaurant rows are deleted before the checks below,
							// so an account with no restaurants leaves the restaurant table empty.
							accountDb.delete();
							accountDb.insert(response.netAccount);
							
							// 数据保存到ApiRestaurantDb
							ApiRestaurantDb restaurantDb = new ApiRestaurantDb(context);
							restaurantDb.delete();
							List<Restaurant> resList = response.netAccount.getRestaurants();
							if(resList == null || resList.size() < 1) {
								response.setRetCode(-1);
								response.setRetInfo("\u8be5\u8d26\u53f7\u4e0b\u6ca1\u6709\u7ed1\u5b9a\u4efb\u4f55\u9910\u5385\uff0c\u65e0\u6cd5\u67e5\u770b\u9910\u5385\u62a5\u8868\uff0c\u8bf7\u5148\u7ed1\u5b9a\u9910\u5385");
							} else {
								// Sorted by Restaurant's natural order, so the first in that order
								// is stored as the current restaurant.
								Collections.sort(resList);
								restaurantDb.bulkInsert(resList);
								PreferenceUtils.saveAccount(context, response.netAccount);
								PreferenceUtils.saveRestaurant(context, resList.get(0));
							}
						}
					}
					// Runs for every response that arrived with code 0, including one turned into
					// an error above, and then reloads the dashboard for the stored restaurant.
					getRestaurantBasicInfo();
					mTvTitle.setText(PreferenceUtils.getString(mHomeActivity, "restaurant_name", ""));
				}
				((com.bratevio.vcanmou.activity.BaseActivity) context).dismissCustomDialog();
				if(response.getRetCode() != 0) {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
