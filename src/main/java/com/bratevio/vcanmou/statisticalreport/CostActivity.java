/*
 * Shows a six-month cost report as one pager page per month, loaded by two chained requests: a
 * chart request and then, only if that succeeds, a cost-by-month request. The two results are
 * paired by index in a pager adapter that builds one fragment per month. Month mode (type 3) is
 * the only case the switches handle, and inflateDefaultData fills six empty months before any
 * answer arrives. Once data is set, the pager jumps to the newest month and refreshDate updates
 * the date label and arrow states. The adapter passes pull-to-refresh questions to the fragment on
 * screen through the shared mFragments map.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.extras.CustomViewPager;
import com.handmark.pulltorefresh.library.internal.PullToRefreshPagerAdapter;
import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CostActivity extends BaseReportChartActivity {

    /**
     * Fragments keyed by pager position, filled from both getItem and instantiateItem so the
     * pull-to-refresh methods can reach the page now shown; entries are replaced but never
     * removed.
     */
    private SparseArray<CostFragment> mFragments = new SparseArray<CostFragment>();
    
    private CostPagerAdapter mCostPagerAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cost_title);
        // Month is the only granularity offered, so tapping the date label only shows a toast
        // instead of a picker.
        mTvDate.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                Utils.toast(CostActivity.this, R.string.toast_only_month_date_available);
            }
        });
        
        mIvRight.setVisibility(View.VISIBLE);
        // Opens the add screen; its result returns through onActivityResult under
        // CostAddActivity.REQUEST_CODE.
        mIvRight.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CostActivity.this, CostAddActivity.class);
                startActivityForResult(intent, CostAddActivity.REQUEST_CODE);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("baiyl", "requestCode = " + requestCode + ", resultCode = " + resultCode);
        // 257: result from the cost detail screen
        if (requestCode == CostAddActivity.REQUEST_CODE
                || requestCode == 257) {
            // Only RESULT_OK reloads; a cancelled screen leaves the current pages as they are.
            if (resultCode == Activity.RESULT_OK) {
                Log.i("baiyl", "onActivityResult");
                refreshChartData(mChartDataType);
            }
        }
    }

    @Override
    public void setDefaultChartDataType(int type) {
        // The argument is ignored and month mode (3) is always forced, because it is the only case
        // the switches below handle.
        mChartDataType = 3;
    }

    @Override
    public void setPagerAdapter() {
        // Null lists become empty lists in the constructor, so the pager shows no pages until
        // setData is called.
        mCostPagerAdapter = new CostPagerAdapter(getSupportFragmentManager(), null, null);
        mViewPager.setAdapter(mCostPagerAdapter);
        ((CustomViewPager) mViewPager).setCanHeaderScroll(false);
        // Every page change refreshes the date label and the enabled state of the left and right
        // arrows.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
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
        // All dates here are anchored to mNettime, parsed as yyyy-MM-dd, rather than the device
        // clock.
        c.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
        switch (mChartDataType) {
        case 3: {
            // empty entries for the last six months
            c.add(Calendar.MONTH, -5);
            // Going back five months and pinning the day to 1 gives the first day of month M-5, so
            // months M-5 through M make six pages.
            c.set(Calendar.DAY_OF_MONTH, 1);
            CostChart costChart = new CostChart();
            costChart.start = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
            costChart.generateMonthEntries(this);
            Cost cost = new Cost();
            cost.start = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
            cost.generateMonthEntries(this);
            // Both lists are built from the same start date, so their entries line up by index,
            // which getItem relies on.
            inflateData(costChart.list, cost.list);
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void getChartDataByType() {
        switch (mChartDataType) {
        case 3:
            getCostChartByMonth();
            break;

        default:
            break;
        }
    }

    @Override
    public void onInitLastTime() {
        // Falls back to the current time when no refresh has been saved yet.
        Long lastRefreshTime = PreferenceUtils.getLong(this, 
                "cost_chart_last_refresh_time", System.currentTimeMillis());
        String lastTime = getString(R.string.refresh_time_desc,
                DateFormatUtils.getPassedTime(this, lastRefreshTime));
        mPullToRefreshViewPager.setRefreshTime(lastTime);
    }

    private void getCostChartByMonth() {
        Calendar c = Calendar.getInstance();
        c.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
        // Calendar months are 0-based, so 1 is added to send the month as 1 to 12.
        HttpRequestController.getCostChartByMonth(this, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, 6,
                new HttpResponseListener<ApiCostChartByMonth.ApiCostChartByMonthResponse>() {

                    @Override
                    public void onResult(ApiCostChartByMonth.ApiCostChartByMonthResponse apiResponse) {
                        // On success the second request is chained, and the refresh indicator and
                        // dialog stay up until it answers; on failure they are closed here.
                        if (apiResponse.getRetCode() == 0) {
                            final CostChart costChart = apiResponse.costChart;
                            if (costChart != null) {
                                costChart.generateMonthEntries(CostActivity.this);
                                // The chart is passed on so both lists can be set together once
                                // the cost request answers.
                                getCostByMonth(costChart);
                            }
                        } else {
                            stopRefresh();
                            dismissCustomDialog();
                            Utils.toast(CostActivity.this, apiResponse.getRetInfo());
                        }
                    }
                });
    }
    
    private void getCostByMonth(final CostChart costChart) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateFormatUtils.parse(mNettime, "yyyy-MM-dd"));
        HttpRequestController.getCostByMonth(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 
                6, new HttpResponseListener<ApiCostByMonth.ApiCostByMonthResponse>() {

                    @Override
                    public void onResult(ApiCostByMonth.ApiCostByMonthResponse apiResponse) {
                        // Closed before the result is checked, so loading ends on both success and
                        // failure.
                        stopRefresh();
                        dismissCustomDialog();
                        if (apiResponse.getRetCode() == 0) {
                            // The refresh time is stored only when the second request succeeds;
                            // onInitLastTime reads it back under the same key.
                            updateLastRefreshTime();
                            Cost cost = apiResponse.costsByMonth;
                            if (cost != null) {
                                cost.generateMonthEntries(CostActivity.this);
                                inflateData(costChart.list, cost.list);
                            }
                        } else {
                            Utils.toast(CostActivity.this, apiResponse.getRetInfo());
                        }
                    }
                });
    }
    
    private void updateLastRefreshTime() {
        PreferenceUtils.putLong(this, "cost_chart_last_refresh_time", System.currentTimeMillis());
    }
    
    private void inflateData(List<CostChart.Entry> costChartEntries, List<Cost.Entry> costEntries) {
        stopRefresh();
        Log.i("baiyl", "costChartEntries = " + costChartEntries + ", costEntries = " + costEntries);
        
        // Null or empty lists leave the pages already shown untouched.
        if (costChartEntries != null && costEntries != null &&
                costChartEntries.size() > 0 && costEntries.size() > 0) {
            mCostPagerAdapter.setData(costChartEntries, costEntries);
            // The last index holds the newest month, so the report opens on the current month.
            mViewPager.setCurrentItem(costChartEntries.size() - 1);
            // Called directly because setCurrentItem does not fire onPageSelected when the
            // position is unchanged.
            refreshDate();
        }
    }
    
    private void refreshDate() {
        int position = mViewPager.getCurrentItem();
        // Left is disabled on the first page and right on the last; with a single page both are
        // disabled.
        setLeftEnable(position != 0);
        setRightEnable(position != mCostPagerAdapter.getCount() - 1);
        // The entry's month is 1-based, so 1 is subtracted before it is set on the Calendar.
        CostChart.Entry entry = (CostChart.Entry) mCostPagerAdapter.getData().get(position);
        String passedDate = "";
        switch (mChartDataType) {
        case 3: {
            Calendar c = Calendar.getInstance();
            // Clearing first zeroes the time fields, so formatting the date does not pick up the
            // current time of day.
            c.clear();
            c.set(Calendar.YEAR, entry.year);
            c.set(Calendar.MONTH, entry.month - 1);
            c.set(Calendar.DAY_OF_MONTH, 1);
            
            String firstDay = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
            // The label describes that month relative to mNettime.
            passedDate = DateFormatUtils.getPassedMonth(this, 
                    firstDay, mNettime);
            break;
        }

        default:
            break;
        }
        mTvDate.setText(passedDate);
    }
    
    /**
     * Pager adapter that keeps the two entry lists and forwards pull-to-refresh checks to the
     * fragment on screen.
     */
    private class CostPagerAdapter extends PullToRefreshPagerAdapter {

        private List<CostChart.Entry> costChartEntries;

        private List<Cost.Entry> costEntries;

        public CostPagerAdapter(FragmentManager fm, List<CostChart.Entry> costChartEntries,
                List<Cost.Entry> costEntries) {
            super(fm);
            // Nulls are replaced so getCount, getData and setData never see a null list.
            if (costChartEntries != null) {
                this.costChartEntries = costChartEntries;
            } else {
                this.costChartEntries = new ArrayList<CostChart.Entry>();
            }
            
            if (costEntries != null) {
                this.costEntries = costEntries;
            } else {
                this.costEntries = new ArrayList<Cost.Entry>();
            }
        }

        @Override
        public CostFragment getItem(int position) {
            // Both lists are read at the same index, so costEntries must be at least as long as
            // costChartEntries; with 6 chart entries and 5 cost entries, page 5 would throw.
            CostFragment fragment = CostFragment.getInstance(
                    costChartEntries.get(position), costEntries.get(position));
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager can return an existing fragment without calling getItem, so the
            // map is also updated here.
            Object item = super.instantiateItem(container, position);
            if (item instanceof CostFragment) {
                mFragments.put(position, (CostFragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            // The page count comes from the chart list only.
            return costChartEntries.size();
        }
        
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so new data never stays in old fragments.
            return PagerAdapter.POSITION_NONE;
        }
        
        public void setData(List<CostChart.Entry> costChartEntries, List<Cost.Entry> costEntries) {
            // The lists are cleared in place rather than replaced, so the reference returned by
            // getData stays valid.
            this.costChartEntries.clear();
            this.costEntries.clear();
            if (costChartEntries != null && costChartEntries.size() > 0) {
                this.costChartEntries.addAll(costChartEntries);   
            }
            if (costEntries != null && costEntries.size() > 0) {
                this.costEntries.addAll(costEntries);
            }
            notifyDataSetChanged();
        }
        
        public List<CostChart.Entry> getData() {
            return costChartEntries;
        }

        @Override
        public boolean isReadyForPullStart() {
            // Pulling is allowed only when the current page's fragment is known and reports ready;
            // a missing fragment blocks the pull.
            int currentItem = mViewPager.getCurrentItem();
            CostFragment fragment = mFragments.get(currentItem);
            return fragment != null && fragment.isReadyForPullStart();
        }

        @Override
        public boolean inRangeOfHeader(MotionEvent event) {
            Log.i("byl", "inRangeOfHeader()");
            int currentItem = mViewPager.getCurrentItem();
            CostFragment fragment = mFragments.get(currentItem);
            // A missing fragment counts as the touch not being in the header.
            return fragment != null && fragment.inRangeOfHeader(event);
        }

        @Override
        public void scrollTo(int top) {
            int currentItem = mViewPager.getCurrentItem();
            CostFragment fragment = mFragments.get(currentItem);
            // The scroll is dropped if the current page's fragment is not yet in the map.
            if (fragment != null) {
                fragment.scrollListTo(top);
            }
        }

    }

}
