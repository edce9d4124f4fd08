/*
 * Shows income as swipeable line-chart pages, one per day, week or month, with mChartDataType 1, 2
 * or 3 choosing the period. inflateDefaultData builds a first set of pages from an Income object
 * with only its start date set, and getChartDataByType asks the server for the same span,
 * replacing the pages when the reply's return code is 0. Both paths end in inflateData, which
 * hands the list to the adapter, selects the last page and calls refreshDate to update the arrows
 * and the date label. The adapter records each fragment it creates in mFragments, so
 * pull-to-refresh can ask the current page whether it is ready.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.internal.PullToRefreshPagerAdapter;
import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Income detail activity.
 */
public class IncomeDetailActivity extends BaseReportChartActivity {
    private IncomeDetailPagerAdapter mIncomeDetailPagerAdapter;

    /**
     * Fragments made by the adapter, keyed by page position; a page recreated at the same position
     * overwrites its entry.
     */
    private SparseArray<IncomeDetailFragment> mFragments = new SparseArray<IncomeDetailFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_income);
    }

    @Override
    public void setPagerAdapter() {
        // The adapter starts with an empty list, since null is passed, so the pager has no pages
        // until inflateData calls setData.
        mIncomeDetailPagerAdapter = new IncomeDetailPagerAdapter(getSupportFragmentManager(), mChartDataType, null);
        mViewPager.setAdapter(mIncomeDetailPagerAdapter);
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
        Calendar calendar = Calendar.getInstance();
        // The span always ends at mNettime, parsed as yyyy-MM-dd.
        calendar.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
        List<LineChartData> linChartDatas = null;
        switch (mChartDataType) {
            case 1:
                // Going back 6 days gives 7 days including the end day, e.g. from the 10th the
                // start is the 4th, matching the 7 days requested in getChartDataByType.
                calendar.add(Calendar.DAY_OF_MONTH, -6);
                Income<Income.EntryByDay> incomeEntriesByDay = new Income<Income.EntryByDay>();
                incomeEntriesByDay.start = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
                linChartDatas = incomeEntriesByDay.parseToLineChartData(this, mChartDataType);
                break;
            case 2:
                // Set a Monday.
                calendar.add(Calendar.WEEK_OF_MONTH, -3);
                // 2 is Calendar.MONDAY, so the start is the Monday of the week three weeks back,
                // giving four weeks including the current one, matching the 4 requested from the
                // server.
                calendar.set(Calendar.DAY_OF_WEEK, 2);
                Income<Income.EntryByWeek> incomeEntriesByWeek = new Income<Income.EntryByWeek>();
                incomeEntriesByWeek.start = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
                linChartDatas = incomeEntriesByWeek.parseToLineChartData(this, mChartDataType);
                break;
            case 3:
                // Back 5 months, then to the 1st, gives six months including the current one,
                // matching the 6 requested.
                calendar.add(Calendar.MONTH, -5);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                Income<Income.EntryByMonth> incomeEntriesByMonth = new Income<Income.EntryByMonth>();
                incomeEntriesByMonth.start = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
                linChartDatas = incomeEntriesByMonth.parseToLineChartData(this, mChartDataType);
                break;
            default:
                break;
        }
        // For a type other than 1 to 3 the list stays null, and inflateData then leaves the pager
        // unchanged.
        inflateData(linChartDatas);
    }

    @Override
    public void getChartDataByType() {
        switch (mChartDataType) {
            case 1:
                HttpRequestController.getIncomeByDay(this, mNettime, 7,
                        new HttpResponseListener<ApiIncomeByDay.ApiIncomeByDayResponse>() {

                            @Override
                            public void onResult(ApiIncomeByDay.ApiIncomeByDayResponse response) {
                                // The refresh indicator and dialog are closed before the return
                                // code is checked, so a failed reply also ends the refresh.
                                stopRefresh();
                                dismissCustomDialog();
                                // Only return code 0 counts as success; the refresh time is saved
                                // even when the entries are null, and any other code shows the
                                // server's retInfo as a toast.
                                if (response.getRetCode() == 0) {
                                    updateLastRefreshTime();
                                    if (response.incomeEntriesByDay != null) {
                                        inflateData(response.incomeEntriesByDay.parseToLineChartData(
                                                IncomeDetailActivity.this, 1));
                                    }
                                } else {
                                    Utils.toast(IncomeDetailActivity.this, response.getRetInfo());
                                }
                            }
                        });
                break;
            case 2:
                HttpRequestController.getIncomeByWeek(this, mNettime, 4,
                        new HttpResponseListener<ApiIncomeByWeek.ApiIncomeByWeekResponse>() {

                            @Override
                            public void onResult(ApiIncomeByWeek.ApiIncomeByWeekResponse response) {
                                stopRefresh();
                                dismissCustomDialog();
                                if (response.getRetCode() == 0) {
                                    updateLastRefreshTime();
                                    if (response.incomeEntriesByWeek != null) {
                                        inflateData(response.incomeEntriesByWeek.parseToLineChartData(
                                                IncomeDetailActivity.this, 2));
                                    }
                                } else {
                                    Utils.toast(IncomeDetailActivity.this, response.getRetInfo());
                                }
                            }
                        });
                break;
            case 3:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
                // Calendar.MONTH counts from 0, so 1 is added: a January date has MONTH 0 and is
                // sent as month 1.
                HttpRequestController.getIncomeByMonth(this, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, 6,
                        new HttpResponseListener<ApiIncomeByMonth.ApiIncomeByMonthResponse>() {

                            @Override
                            public void onResult(ApiIncomeByMonth.ApiIncomeByMonthResponse response) {
                                stopRefresh();
                                dismissCustomDialog();
                                if (response.getRetCode() == 0) {
                                    updateLastRefreshTime();
                                    if (response.incomeEntriesByMonth != null) {
                                        inflateData(response.incomeEntriesByMonth.parseToLineChartData(
                                                IncomeDetailActivity.this, 3));
                                    }
                                } else {
                                    Utils.toast(IncomeDetailActivity.this, response.getRetInfo());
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
        // With no saved value the current time is used, so the label then shows that no time has
        // passed.
        Long lastRefreshTime = PreferenceUtils.getLong(this, "income_chart_last_refresh_time",
                System.currentTimeMillis());
        String time = getString(R.string.refresh_time_desc, DateFormatUtils.getPassedTime(this, lastRefreshTime));
        mPullToRefreshViewPager.setRefreshTime(time);
    }

    private void updateLastRefreshTime() {
        PreferenceUtils.putLong(this, "income_chart_last_refresh_time", System.currentTimeMillis());
    }

    /**
     * According to the data range to inflate the data.
     *
     * @param lineChartDatas
     */
    private void inflateData(List<LineChartData> lineChartDatas) {
        // A null or empty list leaves the current pages and label untouched, so an empty reply
        // does not blank the chart.
        if (lineChartDatas != null && lineChartDatas.size() > 0) {
            mIncomeDetailPagerAdapter.setData(mChartDataType, lineChartDatas);
            // refreshDate is called below as well because onPageSelected does not fire when the
            // pager is already on this index.
            mViewPager.setCurrentItem(lineChartDatas.size() - 1);
            refreshDate();
        }
    }

    private void refreshDate() {
        int position = mViewPager.getCurrentItem();
        // On 7 pages at position 6, only the left arrow is enabled; on a single page both are
        // disabled.
        this.setLeftEnable(position != 0);
        this.setRightEnable(position != (mIncomeDetailPagerAdapter.getCount() - 1));
        List<LineChartData> lineChartDatas = mIncomeDetailPagerAdapter.getData();
        // Needs at least one entry; both callers reach this only after the adapter holds a
        // non-empty list.
        String date = lineChartDatas.get(position).date;
        String dateText = "";
        // The label describes the page's date relative to mNettime, in days, weeks or months by
        // type.
        switch (mChartDataType) {
            case 1:
                dateText = DateFormatUtils.getPassedDay(this, date, mNettime);
                break;
            case 2:
                dateText = DateFormatUtils.getPassedWeek(this, date, mNettime);
                break;
            case 3:
                dateText = DateFormatUtils.getPassedMonth(this, date, mNettime);
                break;
            default:
                break;
        }
        mTvDate.setText(dateText);
    }

    /**
     * The adapter to inflate the income detail page.
     */
    private class IncomeDetailPagerAdapter extends PullToRefreshPagerAdapter {

        private int chartDataType;

        private List<LineChartData> lineChartDatas;

        public IncomeDetailPagerAdapter(FragmentManager fm, int chartDataType, List<LineChartData> lineChartDatas) {
            super(fm);
            this.chartDataType = chartDataType;
            // A null list becomes an empty one, so getCount and setData never handle null.
            if (lineChartDatas != null) {
                this.lineChartDatas = lineChartDatas;
            } else {
                this.lineChartDatas = new ArrayList<LineChartData>();
            }
        }

        @Override
        public IncomeDetailFragment getItem(int position) {
            // Each page gets the adapter's list and its own index.
            IncomeDetailFragment fragment = IncomeDetailFragment.getInstance(chartDataType, this.lineChartDatas,
                    position);
            // Registered so isReadyForPullStart can find the fragment of the current page.
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return lineChartDatas.size();
        }

        /**
         * Always recreate the pages so new data is shown after notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        public void setData(int chartDataType, List<LineChartData> lineChartDatas) {
            this.chartDataType = chartDataType;
            // The list is cleared first, so a null or empty argument leaves the adapter with zero
            // pages.
            this.lineChartDatas.clear();
            if (lineChartDatas != null && lineChartDatas.size() > 0) {
                this.lineChartDatas.addAll(lineChartDatas);
            }
            // With getItemPosition returning POSITION_NONE, this makes the pager rebuild every
            // page from the new list.
            notifyDataSetChanged();
        }

        public List<LineChartData> getData() {
            return this.lineChartDatas;
        }

        @Override
        public void scrollTo(int y) {

        }

        @Override
        public boolean inRangeOfHeader(MotionEvent event) {
            // No touch is ever treated as being on a header.
            return false;
        }

        @Override
        public boolean isReadyForPullStart() {
            // Pull-to-refresh may start only if a fragment exists for the current position and
            // reports itself ready; before that page's fragment is created this returns false.
            int position = mViewPager.getCurrentItem();
            IncomeDetailFragment fragment = mFragments.get(position);
            return fragment != null && fragment.isReadyForPullStart();
        }

    }
}
