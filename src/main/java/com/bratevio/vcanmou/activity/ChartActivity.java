/*
 * Shows a restaurant's daily dashboard of six reports (coupon funnel, income line, category sales
 * bars, order pie, passenger flow bars and monthly cost pie) and opens a detail screen when a
 * chart is tapped. Loading is a strict callback chain: basic info, then network time, then each
 * report in turn, and each step starts the next only after its own response succeeds. Stored
 * preference flags for the coupon and report businesses decide, per step, whether a request is
 * sent or a zero placeholder is drawn. The context field also marks the screen as alive: onDestroy
 * clears it and every callback returns early once it is null. Pull-to-refresh and a successful
 * cost entry rerun the whole chain.
 */
package com.bratevio.vcanmou.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.statisticalreport.ApiCategorySaleByDay;
import com.bratevio.vcanmou.statisticalreport.ApiCostChartByMonth;
import com.bratevio.vcanmou.statisticalreport.ApiCouponReport;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeByDay;
import com.bratevio.vcanmou.statisticalreport.ApiOpenBusiness;
import com.bratevio.vcanmou.statisticalreport.ApiOrderAmountByDay;
import com.bratevio.vcanmou.statisticalreport.ApiPassengerFlowByDay;
import com.bratevio.vcanmou.statisticalreport.ApiReportSurvey;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantBasicInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.CategorySale;
import com.bratevio.vcanmou.statisticalreport.CategorySaleActivity;
import com.bratevio.vcanmou.statisticalreport.ColoredBarChart;
import com.bratevio.vcanmou.statisticalreport.ColoredBarChartData;
import com.bratevio.vcanmou.statisticalreport.CostActivity;
import com.bratevio.vcanmou.statisticalreport.CostAddActivity;
import com.bratevio.vcanmou.statisticalreport.CostChart;
import com.bratevio.vcanmou.statisticalreport.CouponReport;
import com.bratevio.vcanmou.statisticalreport.CouponReportActivity;
import com.bratevio.vcanmou.statisticalreport.DateFormatUtils;
import com.bratevio.vcanmou.statisticalreport.FunnelChart;
import com.bratevio.vcanmou.statisticalreport.HttpRequestController;
import com.bratevio.vcanmou.statisticalreport.HttpResponseListener;
import com.bratevio.vcanmou.statisticalreport.Income;
import com.bratevio.vcanmou.statisticalreport.IncomeDetailActivity;
import com.bratevio.vcanmou.statisticalreport.LineChart;
import com.bratevio.vcanmou.statisticalreport.LineChartData;
import com.bratevio.vcanmou.statisticalreport.NtpTimeUtils;
import com.bratevio.vcanmou.statisticalreport.NumUtil;
import com.bratevio.vcanmou.statisticalreport.OrderAmount;
import com.bratevio.vcanmou.statisticalreport.OrderAmountActivity;
import com.bratevio.vcanmou.statisticalreport.PassengerFlow;
import com.bratevio.vcanmou.statisticalreport.PassengerFlowActivity;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.ProgressBarData;
import com.bratevio.vcanmou.statisticalreport.ProgressBarListAdapter;
import com.bratevio.vcanmou.statisticalreport.ReportSurvey;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.statisticalreport.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChartActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ScrollView> {
    private static final String TAG = "ChartFragment";
    /**
     * Number of daily points in the income line chart. It is also the count passed to the income
     * request, and LINE_CHART_ITEM_NUM - 1 (6) is the index of the checked point and the number of
     * days the empty chart starts before its date.
     */
    public static final int LINE_CHART_ITEM_NUM = 7;
    /**
     * Upper limit on bars in the category chart. When a day has more categories than this, only
     * the first five are drawn and the top-five label is shown.
     */
    public static final int COLORED_BAR_CHART_ITEM_NUM = 5;
    /**
     * Number of six-hour passenger-flow ranges. It sets how many rows are built for the list and,
     * in onCreate, the list's fixed height.
     */
    public static final int PROGRESS_BAR_CHART_ITEM_NUM = 4;
    /**
     * Bar i takes BAR_CHART_COLORS[i % length], so the five bars get the five colors in order.
     */
    public static final int[] BAR_CHART_COLORS = {
            R.color.bar_chart_color_0, R.color.bar_chart_color_1, R.color.bar_chart_color_2,
            R.color.bar_chart_color_3, R.color.bar_chart_color_4
    };
    public static final int[] PIE_CHART_COLORS = {
            R.color.pie_chart_color_0, R.color.pie_chart_color_1, R.color.pie_chart_color_2,
            R.color.pie_chart_color_3, R.color.pie_chart_color_4
    };
    /**
     * Labels for the four passenger-flow ranges, indexed 0 to 3 in the same order as the sums
     * built in inflateProgressChart.
     */
    public static final int[] PROGRESS_BAR_NAMES = {
            R.string.time_0_6, R.string.time_6_12, R.string.time_12_18, R.string.time_18_24
    };
    /**
     * Row drawables chosen by index modulo the length, so row i of four gets drawable i.
     */
    public static final int[] PROGRESS_BAR_COLORS = {
            R.drawable.progress_color_horizontal_1, R.drawable.progress_color_horizontal_2,
            R.drawable.progress_color_horizontal_3, R.drawable.progress_color_horizontal_4
    };
    /**
     * Resource ids that ColorTemplate.createColors resolves into colors for the cost pie's slices.
     */
    public static final int[] EXPENSE_PIE_CHART_COLORS = {
            R.color.pie_chart_color_procurement, R.color.pie_chart_color_grocery, R.color.pie_chart_color_salary,
            R.color.pie_chart_color_rent, R.color.pie_chart_color_others
    };
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private TextView mTvTitle;
    private ImageView mIvRight;
    private TextView mTvDate;
    private TextView mTvCoupon;
    private FunnelChart mFunnelChart;
    private TextView mTvIncome;
    private TextView mTvTrend;
    private ImageView mIvTrend;
    private LineChart mLineChart;
    private TextView mTvCategorySale;
    private TextView mTvTop5;
    private ColoredBarChart mColoredBarChart;
    private PieChart mPieChart;
    private TextView mTvPassengerFlowAmount;
    private TextView mTvOrderAmount;
    private ListView mLvPbs;
    private TextView mTvCost;
    private PieChart mPieChartCost;
    /**
     * Day from the network time lookup. It is assigned before any report request starts, so the
     * empty-chart helpers that format it during the chain see a value.
     */
    private Date mNetTime;
    /**
     * The activity itself, used as the Context everywhere. onDestroy sets it to null, and each
     * async callback checks it before touching views.
     */
    private Context mHomeActivity;
    private LinearLayout return_image;
    private boolean mCreateFinished;

    /**
     * Overlay icons shown on each report while its business is not opened; updateBusinesses sets
     * their visibility from the stored flags.
     */
    private ImageView mIvCouponReportStatus;
    private ImageView mIvIncomeReportStatus;
    private ImageView mIvCategoryReportStatus;
    private ImageView mIvOrderReportStatus;
    private ImageView mIvPassengerReportStatus;
    private ImageView mIvCostReportStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_chart);

        mHomeActivity = this;
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        // Dragging the scroll view calls onRefresh, which restarts the full load chain.
        mPullToRefreshScrollView = (PullToRefreshScrollView)
                findViewById(R.id.pull_refresh_scrollview);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        mFunnelChart = (FunnelChart) findViewById(R.id.funnel_chart);
        mTvIncome = (TextView) findViewById(R.id.tv_income);
        mTvTrend = (TextView) findViewById(R.id.tv_trend);
        mIvTrend = (ImageView) findViewById(R.id.iv_trend);
        mLineChart = (LineChart) findViewById(R.id.line_chart);
        mTvCategorySale = (TextView) findViewById(R.id.tv_category_sale);
        mTvTop5 = (TextView) findViewById(R.id.top5);
        mTvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
        mColoredBarChart = (ColoredBarChart) findViewById(R.id.colored_bar_chart);
        mPieChart = (PieChart) findViewById(R.id.pie_chart);
        return_image = (LinearLayout) findViewById(R.id.return_image);
        return_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both pie charts get the same setup: touch off, no center text, no slice labels or
        // values, and an opaque hole. Labels appear only in the legend, which the inflate methods
        // place to the right of the chart.
        mPieChart.setTouchEnabled(false);
        mPieChart.setDrawCenterText(false);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setDrawXValues(false);
        mPieChart.setDrawYValues(false);
        mPieChart.setDescription("");
        mPieChart.setAlignLeft(true);
        mPieChart.setDrawTransparentHoleEnable(false);
        mTvPassengerFlowAmount = (TextView) findViewById(R.id.tv_passenger_flow);
        mLvPbs = (ListView) findViewById(R.id.lv_progress_bars);
        // Fixes the list height at exactly four row heights, so the list reserves room for every
        // range row inside the scroll view.
        mLvPbs.getLayoutParams().height = getResources().getDimensionPixelSize(
                R.dimen.pb_list_item_height) * PROGRESS_BAR_CHART_ITEM_NUM;
        mTvCost = (TextView) findViewById(R.id.tv_cost);
        mPieChartCost = (PieChart) findViewById(R.id.pie_chart_cost);
        mPieChartCost.setTouchEnabled(false);
        mPieChartCost.setDrawCenterText(false);
        mPieChartCost.setDrawHoleEnabled(true);
        mPieChartCost.setDrawXValues(false);
        mPieChartCost.setDrawYValues(false);
        mPieChartCost.setDescription("");
        mPieChartCost.setAlignLeft(true);
        mPieChartCost.setDrawTransparentHoleEnable(false);
        // Each chart click checks a business flag first. When the flag is off, the check shows the
        // open-business dialog and no screen starts. The funnel uses the coupon flag; the other
        // charts use the report flag.
        mFunnelChart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCouponBusinessStatus()) {
                    Intent intent = new Intent(mHomeActivity, CouponReportActivity.class);
                    startActivity(intent);
                }
            }
        });

        mLineChart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkReportBusinessOpenStatus()) {
                    Intent intent = new Intent(mHomeActivity, IncomeDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        mColoredBarChart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkReportBusinessOpenStatus()) {
                    Intent intent = new Intent(mHomeActivity, CategorySaleActivity.class);
                    startActivity(intent);
                }
            }
        });

        mPieChart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkReportBusinessOpenStatus()) {
                    Intent intent = new Intent(mHomeActivity, OrderAmountActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Any row of the passenger-flow list opens the same detail screen; position and id are not
        // used.
        mLvPbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                if (checkReportBusinessOpenStatus()) {
                    Intent intent = new Intent(mHomeActivity, PassengerFlowActivity.class);
                    startActivity(intent);
                }
            }
        });

        mPieChartCost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkReportBusinessOpenStatus()) {
                    Intent intent = new Intent(mHomeActivity, CostActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Opens the cost entry screen with request code 0. onActivityResult reloads the dashboard
        // when it returns RESULT_OK.
        mIvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkReportBusinessOpenStatus()) {
                    Intent intent = new Intent(mHomeActivity, CostAddActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });

        mIvCouponReportStatus = (ImageView) findViewById(R.id.iv_coupon_report_status);
        mIvIncomeReportStatus = (ImageView) findViewById(R.id.iv_income_report_status);
        mIvCategoryReportStatus = (ImageView) findViewById(R.id.iv_category_report_status);
        mIvOrderReportStatus = (ImageView) findViewById(R.id.iv_order_report_status);
        mIvPassengerReportStatus = (ImageView) findViewById(R.id.iv_passenger_report_status);
        mIvCostReportStatus = (ImageView) findViewById(R.id.iv_cost_report_status);

        // Until the network time arrives, the header date and empty charts use the device clock.
        // The slash pattern is for display; the dash pattern is what the chart helpers parse back.
        String defaultTime = DateFormatUtils.format(new Date(), "yyyy/MM/dd");
        mTvDate.setText(getString(R.string.time_today, defaultTime));
        inflateEmptyChartView(DateFormatUtils.format(new Date(), "yyyy-MM-dd"));
        // Starts the load chain. Its result replaces the placeholders drawn just above.
        inflateData();
        mCreateFinished = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen as gone. Pending network callbacks see null and stop without touching
        // views.
        mHomeActivity = null;
    }

    @Override
    public void onInitLastTime() {
        Long lastRefreshTime = PreferenceUtils.getLong(
                mHomeActivity, "chart_last_refresh_time", System.currentTimeMillis());
        String time = getString(R.string.refresh_time_desc, DateFormatUtils
                .getPassedTime(mHomeActivity, lastRefreshTime));
        mPullToRefreshScrollView.setRefreshTime(time);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        inflateData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * First link of the chain. It sends the stored restaurant id (-1 when none is stored). A
     * successful response is saved and the chain continues with the network time. An error stops
     * the refresh indicator, shows the server message and ends the chain. The status icons are
     * updated after either outcome.
     */
    private void getRestaurantBasicInfo() {
        if (mHomeActivity == null) {
            return;
        }
        HttpRequestController.getRestaurantBasicInfo(mHomeActivity,
                PreferenceUtils.getInt(mHomeActivity, "restaurant_id", -1),
                new HttpResponseListener<ApiRestaurantBasicInfo.ApiRestaurantBasicInfoResponse>() {
                    @Override
                    public void onResult(ApiRestaurantBasicInfo.ApiRestaurantBasicInfoResponse response) {
                        if (mHomeActivity == null) {
                            return;
                        }
                        // A return code of 0 means success; any other code carries a message in
                        // getRetInfo.
                        if (response.getRetCode() == 0) {
                            if(response.restaurantBasicInfo!=null){
                                PreferenceUtils.saveRestaurantBasicInfo(mHomeActivity,response.restaurantBasicInfo);
                                // Writes a Restaurant row built from the stored id and name plus
                                // the summary just returned, keeping the local database entry in
                                // step with the response.
                                ApiRestaurantDb db = new ApiRestaurantDb(mHomeActivity);
                                int rId = PreferenceUtils.getInt(mHomeActivity,
                                        "restaurant_id",
                                        -1);
                                String name = PreferenceUtils.getString(mHomeActivity,
                                        "restaurant_name",
                                        "");
                                Restaurant r = new Restaurant(rId, name,
                                        response.restaurantBasicInfo.Summary);
                                db.update(r);
                            }
                            // The network time step, and through it every report request, runs
                            // only when basic info succeeded.
                            getNetTimeAsync();
                        } else if (mHomeActivity != null) {
                            mPullToRefreshScrollView.onRefreshComplete();
                            Utils.toast(mHomeActivity, response.getRetInfo() + "");

                        }
                        // Runs after both success and error, so the icons always reflect the flags
                        // as stored at this moment.
                        updateBusinesses();
                    }
                });
    }



    private void getCouponReport(final String date) {
        // Coupon step of the chain. With the coupon flag off, it draws the empty funnel and moves
        // to the survey step without a request. Otherwise it requests the coupon report for the
        // given day. Success draws the funnel and continues; an error stops the refresh indicator,
        // shows the message and ends the chain, so later charts keep what they showed before.
        if (mHomeActivity == null) {
            return;
        }
        final boolean businessOpened = PreferenceUtils.getBoolean(
                mHomeActivity, "coupon_business_opened", false);
        if (!businessOpened) {
            inflateFunnelChart(null);
            getReportSurvey(date);
            return;
        }
        HttpRequestController.getCouponReport(mHomeActivity, date, 1, 1,
                new HttpResponseListener<ApiCouponReport.ApiCouponReportResponse>() {
                    @Override
                    public void onResult(ApiCouponReport.ApiCouponReportResponse response) {
                        if (mHomeActivity == null) {
                            return;
                        }
                        if (response.getRetCode() == 0) {
                            inflateFunnelChart(response.couponReport);
                            getReportSurvey(date);
                        } else if (mHomeActivity != null) {
                            mPullToRefreshScrollView.onRefreshComplete();
                            Utils.toast(mHomeActivity, response.getRetInfo() + "");
                        }
                    }
                });
    }

    /**
     * Dialog for opening the report business. Confirm checks the phone number: empty shows one
     * toast, a value Utils.isMobileNO rejects shows another, and otherwise openBusiness is called
     * with type 0. The dialog stays open until that request succeeds or cancel is pressed.
     */
    private void showOpenReportBusinessDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.CustomLoadingDialog);
        dialog.setContentView(R.layout.open_report_business_dialog);
        final EditText etPhone = (EditText) dialog.findViewById(R.id.et_phone);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = etPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Utils.toast(context, R.string.toast_phone_empty);
                } else if (!Utils.isMobileNO(phoneNumber)) {
                    Utils.toast(context, R.string.toast_phone_invalid);
                } else {
                    openBusiness(dialog, 0, phoneNumber);
                }
            }
        });
        dialog.show();
    }
    /**
     * Returns the stored report flag. When the flag is false it also shows the open dialog, so
     * callers only need to branch on the result.
     */
    public boolean checkReportBusinessOpenStatus(){
        boolean reportBusinessOpened = PreferenceUtils.getBoolean(mHomeActivity,
                "report_business_opened",false);
        if (!reportBusinessOpened) {
            showOpenReportBusinessDialog(mHomeActivity);
        }
        return reportBusinessOpened;
    }
    /**
     * Survey step. With the report flag off, it shows zero income, an up arrow and a zero
     * difference, then continues to the income step without a request.
     */
    private void getReportSurvey(final String date) {
        if (mHomeActivity == null) {
            return;
        }
        final boolean reportBusinessOpened = PreferenceUtils.getBoolean(mHomeActivity,
                "report_business_opened",false);
        if (!reportBusinessOpened) {
            mTvIncome.setText(getString(R.string.format_paidin, NumUtil.formatToTwoDecimal(0.0)));
            mIvTrend.setImageResource(R.drawable.ic_up);
            mTvTrend.setText(getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(0.0)));
            getIncomeByDay(date);
            return;
        }
        HttpRequestController.getReportSurvey(mHomeActivity, 1, date,
                new HttpResponseListener<ApiReportSurvey.ApiReportSurveyResponse>() {
                    @Override
                    public void onResult(ApiReportSurvey.ApiReportSurveyResponse response) {
                        if (mHomeActivity == null) {
                            return;
                        }
                        if (response.getRetCode() == 0) {
                            ReportSurvey reportSurvey = response.reportSurvey;
                            // A success with no survey body leaves the income texts as they were
                            // and still continues the chain.
                            if (reportSurvey != null) {
                                mTvIncome.setText(getString(R.string.format_paidin,
                                        NumUtil.formatToTwoDecimal(reportSurvey.paidIn)));

                                // Difference from the previous figure, shown as an arrow plus its
                                // absolute value. For example, paidIn 120.5 against before.paidIn
                                // 150 gives -29.5: down arrow and 29.50. A difference of exactly 0
                                // gets the up arrow.
                                double delta = reportSurvey.paidIn - reportSurvey.before.paidIn;
                                if (delta < 0) {
                                    mIvTrend.setImageResource(R.drawable.ic_down);
                                } else {
                                    mIvTrend.setImageResource(R.drawable.ic_up);
                                }
                                mTvTrend.setText(getString(R.string.format_yuan,
                                        NumUtil.formatToTwoDecimal(Math.abs(delta))));
                            }
                            getIncomeByDay(date);
                        } else if (mHomeActivity != null) {
                            mPullToRefreshScrollView.onRefreshComplete();
                            Utils.toast(mHomeActivity, response.getRetInfo() + "");
                        }
                    }
                });
    }

    /**
     * Income step. With the report flag off, it draws the empty line chart and goes on. Otherwise
     * it requests income with the seven-point count; success fills the line chart and continues to
     * the category step.
     */
    private void getIncomeByDay(final String date) {
        if (mHomeActivity == null) {
            return;
        }
        final boolean reportBusinessOpened = PreferenceUtils.getBoolean(mHomeActivity,
                "report_business_opened",false);
        if (!reportBusinessOpened) {
            inflateLineChart(null);
            getCategorySaleByDay(date);
            return;
        }
        HttpRequestController.getIncomeByDay(mHomeActivity, date,
                LINE_CHART_ITEM_NUM,
                new HttpResponseListener<ApiIncomeByDay.ApiIncomeByDayResponse>() {
                    @Override
                    public void onResult(ApiIncomeByDay.ApiIncomeByDayResponse response) {
                        if (mHomeActivity == null) {
                            return;
                        }
                        if (response.getRetCode() == 0) {
                            inflateLineChart(response.incomeEntriesByDay);
                            getCategorySaleByDay(date);
                        } else if (mHomeActivity != null) {
                            mPullToRefreshScrollView.onRefreshComplete();
                            Utils.toast(mHomeActivity, response.getRetInfo() + "");
                        }
                    }
                });
    }

    /**
     * Category step. It follows the same pattern: placeholder and continue when the report flag is
     * off; otherwise request, then draw the bars and go to the order step on success.
     */
    private void getCategorySaleByDay(final String date) {
        if (mHomeActivity == null) {
            return;
        }
        final boolean reportBusinessOpened = PreferenceUtils.getBoolean(mHomeActivity,
                "report_business_opened",false);
        if (!reportBusinessOpened) {
            inflateColoredBarChart(null);
            getOrderAmountByDay(date);
            return;
        }
        HttpRequestController.getCategorySaleByDay(mHomeActivity, date, 1,
                new HttpResponseListener<ApiCategorySaleByDay.ApiCategorySaleByDayResponse>() {
                    @Override
                    public void onResult(ApiCategorySaleByDay.ApiCategorySaleByDayResponse response) {
                        if (mHomeActivity == null) {
                            return;
                        }
                        if (response.getRetCode() == 0) {
                            inflateColoredBarChart(response.categorySaleEntriesByDay);
                            getOrderAmountByDay(date);
                        } else if (mHomeActivity != null) {
                            mPullToRefreshScrollView.onRefreshComplete();
                            Utils.toast(mHomeActivity, response.getRetInfo() + "");
                        }
                    }
                });
    }

    /**
     * Order step. It draws the order pie from the response, or its placeholder when the report
     * flag is off, then continues to passenger flow.
     */
    private void getOrderAmountByDay(final String date) {
        if (mHomeActivity == null) {
            return;
        }
        final boolean reportBusinessOpened = PreferenceUtils.getBoolean(mHomeActivity,
                "report_business_opened",false);
        if (!reportBusinessOpened) {
            inflatePieChart(null);
            getPassengerFlowByDay(date);
            return;
        }
        HttpRequestController.getOrderAmountByDay(mHomeActivity, date, 1,
                new HttpResponseListener<ApiOrderAmountByDay.ApiOrderAmountByDayResponse>() {
                    @Override
                    public void onResult(ApiOrderAmountByDay.ApiOrderAmountByDayResponse response) {
                        if (mHomeActivity == null) {
                            return;
                        }
                        if (response.getRetCode() == 0) {
                            inflatePieChart(response.orderAmountEntriesByDay);
                            getPassengerFlowByDay(date);
                        } else if (mHomeActivity != null) {
                            mPullToRefreshScrollView.onRefreshComplete();
                            Utils.toast(mHomeActivity, response.getRetInfo() + "");
                        }
                    }
                });
    }

    /**
     * Passenger-flow step. It fills the range list, or its zero rows when the report flag is off,
     * then continues to the cost step.
     */
    private void getPassengerFlowByDay(final String date) {
        if (mHomeActivity == null) {
            return;
        }
        final boolean reportBusinessOpened = PreferenceUtils.getBoolean(mHomeActivity,
                "report_business_opened",false);
        if (!reportBusinessOpened) {
            inflateProgressChart(null);
            getCostChartByMonth(date);
            return;
        }
        HttpRequestController.getPassengerFlowByDay(mHomeActivity, date, 1,
                new HttpResponseListener<ApiPassengerFlowByDay.ApiPassengerFlowByDayResponse>() {
                    @Override
                    public void onResult(ApiPassengerFlowByDay.ApiPassengerFlowByDayResponse response) {
                        if (mHomeActivity == null) {
                            return;
                        }
                        if (response.getRetCode() == 0) {
                            inflateProgressChart(response.passengerFlowEntriesByDay);
                            getCostChartByMonth(date);
                        } else if (mHomeActivity != null) {
                            mPullToRefreshScrollView.onRefreshComplete();
                            Utils.toast(mHomeActivity, response.getRetInfo() + "");
                        }
                    }
                });
    }

    /**
     * Final step. With the report flag off, it draws the empty cost pie and stops the refresh
     * indicator here, because nothing follows in the chain.
     */
    private void getCostChartByMonth(final String date) {
        if (mHomeActivity == null) {
            return;
        }
        final boolean reportBusinessOpened = PreferenceUtils.getBoolean(mHomeActivity,
                "report_business_opened",false);
        if (!reportBusinessOpened) {
            inflateCostPieChart(null);
            mPullToRefreshScrollView.onRefreshComplete();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The dashed day string is parsed back into a Calendar so the monthly request can use its
        // year and month.
        calendar.setTime(DateFormatUtils.parse(date, "yyyy-MM-dd"));
        // Calendar.MONTH counts from 0, so adding 1 sends the calendar month. For example, March
        // reads as 2 and is sent as 3.
        HttpRequestController.getCostChartByMonth(mHomeActivity, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, 1,
                new HttpResponseListener<ApiCostChartByMonth.ApiCostChartByMonthResponse>() {
                    @Override
                    public void onResult(ApiCostChartByMonth.ApiCostChartByMonthResponse response) {
                        if (mHomeActivity == null) {
                            return;
                        }
                        // Stopped before the result check because this is the last step whether
                        // the request succeeded or failed.
                        mPullToRefreshScrollView.onRefreshComplete();
                        if (response.getRetCode() == 0) {
                            // The last refresh time is stored only when the chain reached this
                            // point and the cost request succeeded; onInitLastTime reads it.
                            PreferenceUtils.putLong(mHomeActivity,
                                    "chart_last_refresh_time", System.currentTimeMillis());
                            inflateCostPieChart(response.costChart);
                        } else if (mHomeActivity != null) {
                            Utils.toast(mHomeActivity, response.getRetInfo() + "");
                        }
                    }
                });
    }

    /**
     * Shows each "not opened" icon while its flag is false. The coupon icon follows the coupon
     * flag; the other five follow the report flag.
     */
    private void updateBusinesses() {
        boolean couponBusinessOpened = PreferenceUtils.getBoolean(mHomeActivity,
                "coupon_business_opened", false);
        boolean reportBusinessOpened = PreferenceUtils.getBoolean(mHomeActivity,
                "report_business_opened", false);
        mIvCouponReportStatus.setVisibility(couponBusinessOpened ? View.GONE : View.VISIBLE);

        ViewGroup.LayoutParams ivIncomeParams = mIvIncomeReportStatus.getLayoutParams();
        Log.i("devlog", "reportEnabled = " + reportBusinessOpened);
        // For the income and category icons, an opened business shrinks the icon to 0x0 and makes
        // it INVISIBLE, so it takes no space. A closed business restores wrap-content size and
        // makes it visible again.
        if (reportBusinessOpened) {
            ivIncomeParams.width = 0;
            ivIncomeParams.height = 0;
            mIvIncomeReportStatus.setVisibility(View.INVISIBLE);
        } else {
            ivIncomeParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ivIncomeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mIvIncomeReportStatus.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams ivCategoryParams = mIvCategoryReportStatus.getLayoutParams();
        if (reportBusinessOpened) {
            ivCategoryParams.width = 0;
            ivCategoryParams.height = 0;
            mIvCategoryReportStatus.setVisibility(View.INVISIBLE);
        } else {
            ivCategoryParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ivCategoryParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mIvCategoryReportStatus.setVisibility(View.VISIBLE);
        }

        mIvOrderReportStatus.setVisibility(reportBusinessOpened ? View.GONE : View.VISIBLE);
        mIvPassengerReportStatus.setVisibility(reportBusinessOpened ? View.GONE : View.VISIBLE);
        mIvCostReportStatus.setVisibility(reportBusinessOpened ? View.GONE : View.VISIBLE);
    }

    private void getNetTimeAsync() {
        // Gets the network time. The callback stores it in mNetTime before starting the coupon
        // step, updates the header date, and passes the dashed form down the rest of the chain.
        NtpTimeUtils.getNetTimeAsync(mHomeActivity, new NtpTimeUtils.OnResponseListener() {
            @Override
            public void onResult(Date netTime) {
                if (mHomeActivity == null) {
                    return;
                }

                mNetTime = netTime;
                String time = DateFormatUtils.format(netTime, "yyyy/MM/dd");
                mTvDate.setText(getString(R.string.time_today, time));
                getCouponReport(DateFormatUtils.format(netTime, "yyyy-MM-dd"));
            }
        });
    }

    /**
     * Entry point for the first load, pull-to-refresh and the return from cost entry. The title is
     * set at once from the stored name, while the chain runs asynchronously.
     */
    public void inflateData() {
        getRestaurantBasicInfo();
        mTvTitle.setText(PreferenceUtils.getString(
                mHomeActivity, "restaurant_name", ""));
    }

    /**
     * Only the first coupon entry is used, both for the funnel and for the count. A null report,
     * or a null or empty list, shows a count of 0 and an empty funnel for the network day.
     */
    public void inflateFunnelChart(CouponReport couponReport) {
        if (mHomeActivity == null) {
            return;
        }
        if (couponReport == null || couponReport.list == null || couponReport.list.size() <= 0) {
            mTvCoupon.setText(getString(R.string.format_coupon, 0));
            inflateEmptyFunnelChart(DateFormatUtils.format(mNetTime, "yyyy-MM-dd"));
        } else {
            CouponReport.Entry couponReportEntry = couponReport.list.get(0);
            mFunnelChart.setFunnelChartData(
                    couponReport.list.get(0).parseToFunnelChartData(mHomeActivity));
            mFunnelChart.animateX(1500);
            mTvCoupon.setText(getString(R.string.format_coupon, couponReportEntry.getAmount()));
        }
    }

    public void inflateLineChart(Income<Income.EntryByDay> incomeEntriesByDay) {
        // A null result, or a null or empty list, draws the seven-day placeholder ending on the
        // network day.
        if (incomeEntriesByDay == null || incomeEntriesByDay.list == null || incomeEntriesByDay.list.size() <= 0) {
            inflateEmptyLineChart(DateFormatUtils.format(mNetTime, "yyyy-MM-dd"));
        } else {
            List<LineChartData> lineChartDatas = incomeEntriesByDay.parseToLineChartData(mHomeActivity, 1);
            mLineChart.setLineChartData(lineChartDatas);
            // Checks the last of the seven points (index 6), the most recent day.
            mLineChart.setCheckedItemIndex(LINE_CHART_ITEM_NUM - 1);
            mLineChart.animateY(1500);
        }
    }

    /**
     * Only the first day entry is used. For example, eight categories show the top-five label and
     * draw the first five units with colors 0 to 4. Three categories hide the label and draw three
     * bars. The total uses the entry's amount with one decimal.
     */
    public void inflateColoredBarChart(CategorySale<CategorySale.EntryByDay> categorySale) {
        CategorySale.EntryByDay categorySaleEntryByDay = null;
        if (categorySale != null && categorySale.list != null && categorySale.list.size() > 0) {
            categorySaleEntryByDay = categorySale.list.get(0);
        }
        if (categorySaleEntryByDay == null || categorySaleEntryByDay.list == null ||
                categorySaleEntryByDay.list.size() <= 0) {
            mTvTop5.setVisibility(View.GONE);
            mTvCategorySale.setText(
                    getString(R.string.format_category_sale, Float.valueOf(0)));
            inflateEmptyColoredBarChart();
        } else {
            // The label is shown only when there are more units than bars, that is, when some
            // categories are left out.
            if (categorySaleEntryByDay.list.size() > COLORED_BAR_CHART_ITEM_NUM) {
                mTvTop5.setVisibility(View.VISIBLE);
            } else {
                mTvTop5.setVisibility(View.GONE);
            }
            List<ColoredBarChartData> coloredBarChartDatas =
                    new ArrayList<ColoredBarChartData>();
            for (int i = 0; i < COLORED_BAR_CHART_ITEM_NUM &&
                    i < categorySaleEntryByDay.list.size(); i++) {
                CategorySale.Entry.Unit unit = categorySaleEntryByDay.list.get(i);
                coloredBarChartDatas.add(unit.parseUnitToColoredBarChartData(
                        i, getResources().getColor(BAR_CHART_COLORS[i % BAR_CHART_COLORS.length])));
            }
            mColoredBarChart.setColoredBarChartData(coloredBarChartDatas);
            mColoredBarChart.animateY(1500);
            mTvCategorySale.setText(
                    getString(R.string.format_category_sale,
                            NumUtil.formatToOneDecimal(categorySaleEntryByDay.amount)));
        }
    }

    /**
     * Only the first day entry is used. generateUnit runs on it before its unit list is read. Each
     * unit becomes the label "NAME : count", upper-cased in the default locale, and a slice whose
     * value is the unit amount at x index i, matching label i.
     */
    public void inflatePieChart(OrderAmount<OrderAmount.EntryByDay> orderAmount) {
        OrderAmount.EntryByDay orderAmountEntryByDay = null;
        if (orderAmount != null && orderAmount.list != null && orderAmount.list.size() > 0) {
            orderAmountEntryByDay = orderAmount.list.get(0);
        }
        if (orderAmountEntryByDay == null || orderAmountEntryByDay.list == null ||
                orderAmountEntryByDay.list.size() <= 0) {
            // Null or empty data shows an order count of 0 and the equal-slice placeholder pie.
            mTvOrderAmount.setText(getString(R.string.format_order_amount, 0));
            inflateEmptyPieChart();
        } else {
            orderAmountEntryByDay.generateUnit(mHomeActivity);
            List<OrderAmount.Entry.Unit> units = orderAmountEntryByDay.list;
            ArrayList<String> xVals = new ArrayList<String>();
            ArrayList<Entry> yVals1 = new ArrayList<Entry>();

            for (int i = 0; i < units.size(); i++) {
                OrderAmount.Entry.Unit unit = units.get(i);
                xVals.add(unit.name.toUpperCase(Locale.getDefault()) + " : "
                        + getString(R.string.format_order, unit.amount));
                yVals1.add(new Entry(unit.amount, i));
            }

            PieDataSet dataSet = new PieDataSet(yVals1, "");
            dataSet.setSliceSpace(0f);
            dataSet.setColors(ColorTemplate.createColors(mHomeActivity, PIE_CHART_COLORS));
            PieData data = new PieData(xVals, dataSet);

            mPieChart.setData(data);
            Legend l = mPieChart.getLegend();
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
            mPieChart.invalidate();
            // Animation runs only for real data; the placeholder pie is drawn without it.
            mPieChart.animateXY(1500, 1500);
            mTvOrderAmount.setText(getString(R.string.format_order_amount,orderAmountEntryByDay.amount));
        }
    }

    /**
     * Builds four zero rows, then adds each [hour, count] pair into a range: hour 6 or less goes
     * to row 0, 7 to 12 to row 1, 13 to 18 to row 2, and 19 to 24 to row 3. Hours above 24 are
     * skipped. For example, [3,10], [6,5], [7,2], [20,4] give 15, 2, 0, 4.
     */
    public void inflateProgressChart(PassengerFlow<PassengerFlow.EntryByDay> passengerFlow) {
        PassengerFlow.EntryByDay entryByDay = null;
        if (passengerFlow != null && passengerFlow.list != null && passengerFlow.list.size() > 0) {
            entryByDay = passengerFlow.list.get(0);
        }
        if (entryByDay == null || entryByDay.list == null || entryByDay.list.size() <= 0) {
            mTvPassengerFlowAmount.setText(getString(R.string.format_passenger_flow, 0));
            inflateEmptyProgressChart();
        } else {
            List<ProgressBarData> progressBarDatas = new ArrayList<ProgressBarData>();
            for (int i = 0; i < PROGRESS_BAR_CHART_ITEM_NUM; i++) {
                String name = getString(PROGRESS_BAR_NAMES[i]);
                ProgressBarData progressBarData = new ProgressBarData(i, name, 0,
                        PROGRESS_BAR_COLORS[i % PROGRESS_BAR_COLORS.length]);
                progressBarDatas.add(progressBarData);
            }
            // Sum the hourly passenger flow into four six-hour ranges
            for (List<Integer> list : entryByDay.list) {
                // Each inner list holds the hour at index 0 and the count at index 1.
                int time = list.get(0);
                int sum = list.get(1);
                if (time <= 6) {
                    progressBarDatas.get(0).sum += sum;
                    continue;
                }
                if (time <= 12) {
                    progressBarDatas.get(1).sum += sum;
                    continue;
                }
                if (time <= 18) {
                    progressBarDatas.get(2).sum += sum;
                    continue;
                }
                if (time <= 24) {
                    progressBarDatas.get(3).sum += sum;
                    continue;
                }
            }
            // The adapter's total is the entry's amount from the response, not the sum of the four
            // rows.
            mLvPbs.setAdapter(new ProgressBarListAdapter(mHomeActivity,
                    entryByDay.amount, progressBarDatas));
            mTvPassengerFlowAmount.setText(
                    getString(R.string.format_passenger_flow, entryByDay.amount));
        }
    }

    /**
     * Follows the order pie's pattern for the first month entry. Each unit gives the label "TYPE :
     * amount" with two decimals and a slice whose value is its sum cast to float. The header shows
     * the entry's total with two decimals.
     */
    public void inflateCostPieChart(CostChart costChart) {
        CostChart.Entry costChartEntry = null;
        if (costChart != null && costChart.list != null && costChart.list.size() > 0) {
            costChartEntry = costChart.list.get(0);
        }
        if (costChartEntry == null || costChartEntry.list == null || costChartEntry.list.size() <= 0) {
            mTvCost.setText(getString(R.string.format_cost, Float.valueOf(0)));
            inflateEmptyCostPieChart();
        } else {
            // generateUnit runs on the entry before its unit list is read.
            costChartEntry.generateUnit(mHomeActivity);
            List<CostChart.Entry.Unit> units = costChartEntry.list;
            ArrayList<String> xVals = new ArrayList<String>();
            ArrayList<Entry> yVals1 = new ArrayList<Entry>();

            for (int i = 0; i < units.size(); i++) {
                CostChart.Entry.Unit unit = units.get(i);
                xVals.add(unit.type.toUpperCase(Locale.getDefault()) + " : "
                        + getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(unit.sum)));
                yVals1.add(new Entry((float) unit.sum, i));
            }

            PieDataSet dataSet = new PieDataSet(yVals1, "");
            dataSet.setSliceSpace(0f);
            dataSet.setColors(ColorTemplate.createColors(mHomeActivity, EXPENSE_PIE_CHART_COLORS));
            PieData data = new PieData(xVals, dataSet);

            mPieChartCost.setData(data);
            Legend l = mPieChartCost.getLegend();
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
            mPieChartCost.invalidate();
            mPieChartCost.animateXY(1500, 1500);
            mTvCost.setText(getString(R.string.format_cost,
                    NumUtil.formatToTwoDecimal(costChartEntry.amount)));
        }
    }

    /**
     * Draws all six placeholders. The date is used only by the funnel and the line chart; the
     * other four placeholders are the same on every day.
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
     * A new entry with only its start time set gives the zero funnel for that day.
     */
    public void inflateEmptyFunnelChart(String date) {
        CouponReport.Entry couponReportEntry = new CouponReport.Entry();
        couponReportEntry.starttime = date;
        mFunnelChart.setFunnelChartData(couponReportEntry.parseToFunnelChartData(mHomeActivity));
    }

    /**
     * Starts six days before the given date, so the seven points end on that date. For example, a
     * date seven days from a Monday starts on the Tuesday after it. The checked index 6 is the
     * given date itself.
     */
    public void inflateEmptyLineChart(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormatUtils.parse(date, "yyyy-MM-dd"));
        calendar.add(Calendar.DATE, -(ChartActivity.LINE_CHART_ITEM_NUM - 1));

        Income<Income.EntryByDay> incomeEntriesByDay =
                new Income<Income.EntryByDay>();
        incomeEntriesByDay.start = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
        mLineChart.setLineChartData(incomeEntriesByDay.parseToLineChartData(mHomeActivity, 1));
        mLineChart.setCheckedItemIndex(ChartActivity.LINE_CHART_ITEM_NUM - 1);
    }

    /**
     * Five zero-height bars titled from a resource array. The array needs at least
     * COLORED_BAR_CHART_ITEM_NUM entries, because titles[i] is read for i from 0 to 4.
     */
    public void inflateEmptyColoredBarChart() {
        List<ColoredBarChartData> coloredBarChartDatas =
                new ArrayList<ColoredBarChartData>();
        String[] titles = getResources().getStringArray(R.array.empty_category_sale);
        for (int i = 0; i < ChartActivity.COLORED_BAR_CHART_ITEM_NUM; i++) {
            ColoredBarChartData coloredBarChartData = new ColoredBarChartData(i, titles[i],
                    getResources().getColor(BAR_CHART_COLORS[i % BAR_CHART_COLORS.length]), 0);
            coloredBarChartDatas.add(coloredBarChartData);
        }
        mColoredBarChart.setColoredBarChartData(coloredBarChartDatas);
    }

    /**
     * Placeholder order pie: every label from the resource array gets value 1, so the slices are
     * equal, and all use the single empty color. The count text is set by the caller.
     */
    public void inflateEmptyPieChart() {
        String[] xValues = getResources().getStringArray(R.array.empty_order_amount);
        int[] colors = new int[xValues.length];
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < xValues.length; i++) {
            xVals.add(xValues[i]);
            yVals1.add(new Entry(1, i));
            colors[i] = R.color.pie_chart_color_empty;
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);
        dataSet.setColors(ColorTemplate.createColors(mHomeActivity, colors));
        PieData data = new PieData(xVals, dataSet);

        mPieChart.setData(data);
        Legend l = mPieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        mPieChart.invalidate();
    }

    /**
     * Four zero rows with the same names and drawables as real data, and a total of 0.
     */
    public void inflateEmptyProgressChart() {
        List<ProgressBarData> progressBarDatas = new ArrayList<ProgressBarData>();
        for (int i = 0; i < PROGRESS_BAR_CHART_ITEM_NUM; i++) {
            String name = getString(PROGRESS_BAR_NAMES[i]);
            ProgressBarData progressBarData = new ProgressBarData(i, name, 0,
                    PROGRESS_BAR_COLORS[i % PROGRESS_BAR_COLORS.length]);
            progressBarDatas.add(progressBarData);
        }
        mLvPbs.setAdapter(new ProgressBarListAdapter(mHomeActivity, 0, progressBarDatas));
    }

    /**
     * Coupon counterpart of checkReportBusinessOpenStatus. It returns the stored coupon flag and
     * shows the coupon dialog when the flag is false.
     */
    public boolean checkCouponBusinessStatus() {
        boolean businessOpened = PreferenceUtils.getBoolean(
                mHomeActivity, "coupon_business_opened", false);
        if (!businessOpened) {
            showOpenCouponBusinessDialog(mHomeActivity);
        }
        return businessOpened;
    }

    /**
     * Confirmation shown after openBusiness succeeds; its only button dismisses it.
     */
    private void showOpenBusinessSuccessDialog() {
        final Dialog dialog = new Dialog(mHomeActivity,
                R.style.CustomLoadingDialog);
        dialog.setContentView(R.layout.open_business_success_dialog);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same flow as the report dialog, but it sends business type 1 and shows toasts through the
     * activity context.
     */
    private void showOpenCouponBusinessDialog(Context context) {
        final Dialog dialog = new Dialog(context,
                R.style.CustomLoadingDialog);
        dialog.setContentView(R.layout.open_coupon_business_dialog);
        final EditText etPhone = (EditText) dialog.findViewById(R.id.et_phone);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = etPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Utils.toast(mHomeActivity, R.string.toast_phone_empty);
                } else if (!Utils.isMobileNO(phoneNumber)) {
                    Utils.toast(mHomeActivity, R.string.toast_phone_invalid);
                } else {
                    openBusiness(dialog, 1, phoneNumber);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the business type (0 for report, 1 for coupon) and the phone number. Success dismisses
     * the input dialog and shows the confirmation. Failure shows the server message and leaves the
     * input dialog open for another try. No stored flag is changed here.
     */
    private void openBusiness(final Dialog dialog, final int BUSSINESS_TYPE, final String phoneNumber) {
        HttpRequestController.openBusiness(mHomeActivity,
                BUSSINESS_TYPE, phoneNumber, new HttpResponseListener<ApiOpenBusiness.ApiOpenBusinessResponse>() {
                    @Override
                    public void onResult(ApiOpenBusiness.ApiOpenBusinessResponse response) {
                        if (mHomeActivity == null) {
                            return;
                        }
                        if (response.getRetCode() == 0) {
                            dialog.dismiss();
                            showOpenBusinessSuccessDialog();
                        } else {
                            Utils.toast(mHomeActivity, response.getRetInfo() + "");
                        }
                    }
                });
    }

    /**
     * Placeholder cost pie: equal slices of value 1 for each label in the expense array, all in
     * the empty color, with no animation.
     */
    public void inflateEmptyCostPieChart() {
        String[] xValues = getResources().getStringArray(R.array.empty_expense_amount);
        int[] colors = new int[xValues.length];
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < xValues.length; i++) {
            xVals.add(xValues[i]);
            yVals1.add(new Entry(1, i));
            colors[i] = R.color.pie_chart_color_empty;
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);
        dataSet.setColors(ColorTemplate.createColors(mHomeActivity, colors));
        PieData data = new PieData(xVals, dataSet);

        mPieChartCost.setData(data);
        Legend l = mPieChartCost.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        mPieChartCost.invalidate();
    }

    /**
     * Request code 0 comes only from the cost entry screen. A RESULT_OK reloads the whole
     * dashboard; other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    inflateData();
                    break;
                default:
                    break;
            }
        }
    }
}
