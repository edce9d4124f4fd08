/*
 * Shows the income detail for one period picked on a line chart, which may be a day, a week or a
 * month. It uses a list whose header holds the chart, the paid-in total, the change against the
 * period before and a label for what it is compared to. onCreateView builds the list and header
 * and attaches an empty adapter. Only when chart data was passed in does it fill the header and
 * request the detail rows. The survey reply updates the header views and the detail reply reaches
 * the adapter through setData, and each is ignored once the fragment has no activity.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.util.Calendar;
import java.util.List;

public class IncomeDetailFragment extends BaseFragment {

    private static final String TAG = "IncomeDetailFragment";

    private ListView mListView;

    private IncomeDetailListAdapter mIncomeDetailListAdapter;

    /**
     * The switches read 1 as day, 2 as week and 3 as month; any other value sets no compare label
     * and requests no detail list.
     */
    private int mIncomeDetailType;
    private List<LineChartData> mLineChartDatas;
    /**
     * Position of the selected period in mLineChartDatas; get(mIndex) is called with it, so it
     * must be in range whenever chart data is present.
     */
    private int mIndex;

    /**
     * Leaves mLineChartDatas null, so onCreateView shows only an empty list under an unfilled
     * header.
     */
    public IncomeDetailFragment() {
    }

    public IncomeDetailFragment(int incomeDetailType, List<LineChartData> lineChartDatas, int index) {
        this.mIncomeDetailType = incomeDetailType;
        this.mLineChartDatas = lineChartDatas;
        this.mIndex = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_detail, container, false);
        View headerview = inflater.inflate(R.layout.income_detail_list_header, container, false);
        // ListView headers need AbsListView.LayoutParams; the params produced from the fragment's
        // container would not be the right type.
        headerview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mListView = (ListView) view.findViewById(R.id.lv_income_detail);
        mListView.addHeaderView(headerview);
        // Starts with no data; rows arrive later through setData once the detail request answers.
        mIncomeDetailListAdapter = new IncomeDetailListAdapter(getActivity(), null);
        mListView.setAdapter(mIncomeDetailListAdapter);
        // With no chart data there is no selected date to show or query, so the header and list
        // stay empty.
        if (mLineChartDatas == null) {
            return view;
        }
        this.inflateHeaderData(headerview);
        this.getIncomeDetail(mIncomeDetailType);
        return view;
    }

    private void inflateHeaderData(View headerview) {
        final TextView tvIncome = (TextView) headerview.findViewById(R.id.tv_income);
        final ImageView ivTrend = (ImageView) headerview.findViewById(R.id.iv_trend);
        final TextView tvTrend = (TextView) headerview.findViewById(R.id.tv_trend);
        final TextView tvCompareTo = (TextView) headerview.findViewById(R.id.tv_compare_to);
        LineChart lineChart = (LineChart) headerview.findViewById(R.id.line_chart);
        lineChart.setLineChartData(this.mLineChartDatas);
        lineChart.setCheckedItemIndex(this.mIndex);
        lineChart.animateY(1500);
        switch (mIncomeDetailType) {
            case 1:
                // The last chart point is the latest day, so it gets the yesterday wording; with 7
                // points, mIndex 6 picks it and 0 to 5 get the last-day wording.
                if (mIndex == (this.mLineChartDatas.size() - 1)) {
                    tvCompareTo.setText(R.string.compare_to_yesterday_desc);
                } else {
                    tvCompareTo.setText(R.string.compare_to_last_day_desc);
                }
                break;
            case 2:
                tvCompareTo.setText(R.string.compare_to_last_week_desc);
                break;
            case 3:
                tvCompareTo.setText(R.string.compare_to_last_month_desc);
                break;
            default:
                break;
        }

        // Return code 0 and a non-null survey are both required, and getActivity is checked
        // because getString needs the fragment still attached when the reply arrives.
        HttpRequestController.getReportSurvey(getActivity(), mIncomeDetailType,
                mLineChartDatas.get(mIndex).date,
                new HttpResponseListener<ApiReportSurvey.ApiReportSurveyResponse>() {

                    @Override
                    public void onResult(ApiReportSurvey.ApiReportSurveyResponse response) {
                        if (response.getRetCode() == 0) {
                            ReportSurvey reportSurvey = response.reportSurvey;
                            if (reportSurvey != null && getActivity() != null) {
                                tvIncome.setText(getString(R.string.format_paidin,
                                        NumUtil.formatToTwoDecimal(reportSurvey.paidIn)));
                                // For example, 120 paid in now against 150 before gives -30, so
                                // the down icon shows with 30.00; a change of zero shows the up
                                // icon.
                                double trend = reportSurvey.paidIn - reportSurvey.before.paidIn;
                                if (trend < 0) {
                                    ivTrend.setImageResource(R.drawable.ic_down);
                                } else {
                                    ivTrend.setImageResource(R.drawable.ic_up);
                                }
                                tvTrend.setText(getString(R.string.format_yuan,
                                        NumUtil.formatToTwoDecimal(Math.abs(trend))));
                            }
                        }
                    }
                });
    }

    public static final IncomeDetailFragment getInstance(int incomeType,
            List<LineChartData> lineChartDatas, int index) {
        return new IncomeDetailFragment(incomeType, lineChartDatas, index);
    }

    /**
     * Dispatches on the same type codes as the header. Day and week send the selected point's date
     * string as it is, while month sends the year and month taken from that string.
     */
    public void getIncomeDetail(int incomeType) {
        switch (incomeType) {
            case 1:
                HttpRequestController.getIncomeDetailByDay(getActivity(), mLineChartDatas.get(mIndex).date,
                        new HttpResponseListener<ApiIncomeDetailByDay.ApiIncomeDetailByDayResponse>() {

                            @Override
                            public void onResult(ApiIncomeDetailByDay.ApiIncomeDetailByDayResponse response) {
                                if (response.getRetCode() == 0) {
                                    setData(response.incomeDetailEntriesByDay);
                                }
                            }
                        });
                break;
            case 2:
                HttpRequestController.getIncomeDetailByWeek(getActivity(), mLineChartDatas.get(mIndex).date,
                        new HttpResponseListener<ApiIncomeDetailByWeek.ApiIncomeDetailByWeekResponse>() {

                            @Override
                            public void onResult(ApiIncomeDetailByWeek.ApiIncomeDetailByWeekResponse response) {
                                if (response.getRetCode() == 0) {
                                    setData(response.incomeDetailEntriesByWeek);
                                }
                            }
                        });
                break;
            case 3:
                Calendar calendar = Calendar.getInstance();
                // The date string must match yyyy-MM-dd; Calendar.MONTH counts from zero, hence
                // the +1 below, so index 2 is sent as 3.
                calendar.setTime(DateFormatUtils.parse(mLineChartDatas.get(mIndex).date, "yyyy-MM-dd"));
                HttpRequestController.getIncomeDetailByMonth(getActivity(),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        new HttpResponseListener<ApiIncomeDetailByMonth.ApiIncomeDetailByMonthResponse>() {

                            @Override
                            public void onResult(ApiIncomeDetailByMonth.ApiIncomeDetailByMonthResponse response) {
                                if (response.getRetCode() == 0) {
                                    setData(response.incomeDetailEntriesByMonth);
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Replies that come back after the fragment is detached are dropped rather than pushed into
     * the adapter.
     */
    public void setData(IncomeDetail incomeDetail) {
        if (getActivity() != null) {
            this.mIncomeDetailListAdapter.setData(incomeDetail);
        }
    }

    /**
     * True only when the first visible child sits exactly at the list top; with no children laid
     * out yet, getChildAt returns null and this gives false.
     */
    public boolean isReadyForPullStart() {
        View childView = this.mListView.getChildAt(0);
        if (childView != null && childView.getTop() == 0) {
            return true;
        }
        return false;
    }
}
