/*
 * Shows a restaurant's poster marketing counts and business income on a pull-to-refresh screen.
 * initData fills the header (role, user, restaurant name, logo) from the local database and starts
 * a chain of network calls: basic info, then network time, then both the seven-day poster counts
 * and the income survey for that date. The JSON poster counts become three seven-day series
 * (views, issues, deliveries) that feed a seven-page ViewPager with a dot indicator, while income
 * feeds a LineChart. When the "report_business_opened" preference is false, the income side shows
 * zero values and an empty chart instead of calling the income APIs.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.ChartActivity;
import com.bratevio.vcanmou.activity.MyInfoWebViewActivity;
import com.bratevio.vcanmou.activity.RestaurantEmployeeAccoutListActivity;
import com.bratevio.vcanmou.activity.UpdateRestaurantLogoActivity;
import com.bratevio.vcanmou.adapter.GuidePageAdapter;
import com.bratevio.vcanmou.model.PosterTongjiData;
import com.bratevio.vcanmou.net.api.ApiCenterPosterByDay;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeByDay;
import com.bratevio.vcanmou.statisticalreport.ApiReportSurvey;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantBasicInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.DateFormatUtils;
import com.bratevio.vcanmou.statisticalreport.HttpRequestController;
import com.bratevio.vcanmou.statisticalreport.HttpResponseListener;
import com.bratevio.vcanmou.statisticalreport.Income;
import com.bratevio.vcanmou.statisticalreport.LineChart;
import com.bratevio.vcanmou.statisticalreport.LineChartData;
import com.bratevio.vcanmou.statisticalreport.NtpTimeUtils;
import com.bratevio.vcanmou.statisticalreport.NumUtil;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.ReportSurvey;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.statisticalreport.Utils;
import com.bratevio.vcanmou.view.RoundView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosterMarketingDataFragment extends Fragment implements View.OnClickListener {
    private final String TAG ="PosterMarketingDataFragment";
    private View root;
    private LineChart mLineChart;
    private Context context;
    private ImageView question_iv;
    private TextView can_yin_chuang_iv;
    private ImageView r_head_image;
    private TextView position_tv;
    private TextView user_name_tv;
    private TextView restaurant_name;
    private TextView mTvIncome;
    private TextView mTvTrend;
    private ImageView mIvTrend;
    /**
     * Date returned by the network-time call; the empty income chart in inflateLineChart is built
     * around it, so it must be set before that path runs.
     */
    private Date mNetTime;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions = null;

    /**
     * Restaurant row read from the local database, keyed by the login's Mc_id; re-read in
     * onResume.
     */
    private Restaurant rest;

    private ImageView pos_data_image;
    private ViewPager poster_tongji_pager;
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Seven-point series for P_ViewCount, P_IssueCount and P_DeliveryCount, ordered oldest to
     * newest once filled; every page of the pager receives all three.
     */
    private List<LineChartData> pviewData = new ArrayList<>();
    private List<LineChartData> pissueData = new ArrayList<>();
    private List<LineChartData> sudaData = new ArrayList<>();

    private RoundView rount_view;

    /**
     * Pages of the poster pager, rebuilt on every load; it stays null until initViewPageFragment
     * first runs.
     */
    private List<Fragment> mFList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView needs root to find its views, and initData writes into those views, so this
        // order is required.
        root=inflater.inflate(R.layout.fragment_poster_marketing_data,container,false);
        initView();
        initData();
        return root;

    }

    private void initView() {
        // The hosting activity is kept as context and later cast to BaseActivity for the loading
        // dialogs, so the host must be a BaseActivity.
        context=getActivity();
        // Logos are cached both in memory and on disk, so a reloaded logo at the same URL may come
        // from cache.
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();
        mLineChart=(LineChart)root.findViewById(R.id.line_chart);
        mLineChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChartActivity.class);
                startActivity(intent);
            }
        });
        question_iv=root.findViewById(R.id.question_iv);
        question_iv.setOnClickListener(this);
        can_yin_chuang_iv=root.findViewById(R.id.can_yin_chuang_iv);
        can_yin_chuang_iv.setOnClickListener(this);
        r_head_image=root.findViewById(R.id.r_head_image);
        r_head_image.setOnClickListener(this);
        position_tv=root.findViewById(R.id.position_tv);
        user_name_tv=root.findViewById(R.id.user_name_tv);
        restaurant_name=root.findViewById(R.id.restaurant_name);
        mTvIncome = (TextView) root.findViewById(R.id.tv_income);
        mTvTrend = (TextView) root.findViewById(R.id.tv_trend);
        mIvTrend = (ImageView)root.findViewById(R.id.iv_trend);

        pos_data_image=root.findViewById(R.id.pos_data_image);
        pos_data_image.setOnClickListener(this);


        poster_tongji_pager=root.findViewById(R.id.poster_tongji_pager);

        rount_view=root.findViewById(R.id.rount_view);

        mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.pull_refresh_scrollview);
        // onRefreshComplete is called as soon as initData returns; the network results come back
        // later through their callbacks, so the indicator closes before new data is shown.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
                mPullRefreshScrollView.onRefreshComplete();
            }
            @Override
            public void onInitLastTime() {
            }
        });
        poster_tongji_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int postion) {
                // Keeps the dot indicator in step with the swiped page; the pager only gets an
                // adapter after mFList is built.
                rount_view.setItemCurrentRound(mFList.size(),postion);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

    }
    /**
     * Starts the asynchronous network chain first, then fills the header from the local database
     * without waiting for it.
     */
    private void initData() {
        // 请求报表基本信息
        getRestaurantBasicInfo();

        new ApiRestaurantDb(context);
        // Integer.parseInt throws NumberFormatException if the stored Mc_id is empty or not
        // numeric.
        rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
        if(rest==null){
            Utils.toast(context,"数据异常");
            return;
        }
        // Role defaults to index 2 when the stored role is empty; an index outside the position
        // list is clamped to its last entry, so with four names a role of 9 or -1 shows the fourth
        // name.
        int role = 2;
        if (!TextUtils.isEmpty(rest.getRole())) {
            role = Integer.parseInt(rest.getRole());
        }
        if (role >= RestaurantEmployeeAccoutListActivity.mEmployeePositionList.length || role < 0) {
            role = RestaurantEmployeeAccoutListActivity.mEmployeePositionList.length - 1;
        }
        String positionName = RestaurantEmployeeAccoutListActivity.mEmployeePositionList[role];
        position_tv.setText(positionName);
        String u_name=LoginInfo.getU_username(context);
        user_name_tv.setText(u_name);
        String r_name=rest.getName();
        Log.e("initname",r_name);
        restaurant_name.setText(r_name);

        String r_HeardImage=rest.getLogo();
        // indexOf looks for "http" anywhere in the logo string; a value without it is treated as a
        // relative path and prefixed with the site base URL.
        if(r_HeardImage.indexOf("http")==-1){
            mImageLoader.displayImage("http://www.poster-app.example/"+r_HeardImage,r_head_image,mOptions);
        }else{
            mImageLoader.displayImage(r_HeardImage,r_head_image,mOptions);
        }

    }

    @Override
    public void onResume() {
        // Reloads the restaurant from the local database so a logo or name stored there since
        // creation is shown on resume; on the first show this repeats what initData just did.
        super.onResume();
        new ApiRestaurantDb(context);
        rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
        if(rest==null){
            Utils.toast(context,"数据异常");
            return;
        }
        String r_HeardImage=rest.getLogo();
        if(r_HeardImage.indexOf("http")==-1){
            mImageLoader.displayImage("http://www.poster-app.example/"+r_HeardImage,r_head_image,mOptions);
        }else{
            mImageLoader.displayImage(r_HeardImage,r_head_image,mOptions);
        }
        String r_name=rest.getName();
        Log.e("name",r_name);
        restaurant_name.setText(r_name);
    }

    /**
     * Income summary for one "yyyy-MM-dd" date; whichever branch runs, it ends by requesting the
     * seven-day income series through getIncomeByDay, except when the request returns an error
     * code.
     */
    private void getReportSurvey(final String  date) {
        if (context == null) {
            return;
        }
        // With the business report not opened, no survey request is made: income and trend show
        // 0.00 with an up arrow.
        if (!PreferenceUtils.getBoolean(context, "report_business_opened", false)) {
            mTvIncome.setText(getString(R.string.format_paidin, NumUtil.formatToTwoDecimal(0.0)));
            mIvTrend.setImageResource(R.drawable.ic_up);
            mTvTrend.setText(getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(0.0)));
            // 直接请求最近一周（7天）的营业收入
            getIncomeByDay(date);
            return;
        }
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.getReportSurvey(context, 1,date,new HttpResponseListener<ApiReportSurvey.ApiReportSurveyResponse>() {
            @Override
            public void onResult(ApiReportSurvey.ApiReportSurveyResponse response) {
                ((BaseActivity) context).dismissCustomDialog();
                if (context == null) {
                    return;
                }
                if (response.getRetCode() == 0) {
                    ReportSurvey reportSurvey = response.reportSurvey;
                    if (reportSurvey != null) {
                        mTvIncome.setText(getString(R.string.format_paidin, NumUtil.formatToTwoDecimal(reportSurvey.paidIn)));
                        // The trend is today's paid-in minus the previous period's; for paidIn 80
                        // and before.paidIn 100 the delta is -20, giving a down arrow and the text
                        // 20.00 via Math.abs. Zero counts as up.
                        double delta = reportSurvey.paidIn - reportSurvey.before.paidIn;
                        if (delta < 0) {
                            mIvTrend.setImageResource(R.drawable.ic_down);
                        } else {
                            mIvTrend.setImageResource(R.drawable.ic_up);
                        }
                        mTvTrend.setText(getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(Math.abs(delta))));
                    }
                    // 请求最近一周（7天）的营业收入
                    getIncomeByDay(date);
                } else {
                    if (context != null) {
                        Utils.toast(context, "" + response.getRetInfo());
                    }
                }
            }
        });
    }
    /**
     * Needs a non-empty Mc_id; the request asks for length 7 days counted from the given
     * "yyyy-MM-dd" date.
     */
    public void getPosterTongjiData(String data){
        new ApiRestaurantDb(context);
        if(TextUtils.isEmpty(LoginInfo.getMc_id(context))){
            Utils.toast(context,"数据异常");
            return;
        }else{
            // The returned restaurant is not kept here; only the request table built below is
            // used.
            ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
            Hashtable<String, String> mTable = new Hashtable<>();
            mTable.put("MC_ID", LoginInfo.getMc_id(context));
            mTable.put("date", data);
            mTable.put("length", "7");
            centerPosterByDay(context,mTable,data);

        }
    }

    /**
     * Requests the daily poster counts and turns the "Data.list" array of the JSON reply into
     * PosterTongjiData rows, one per SetTime, before handing them to inflatePosterData.
     */
    public void centerPosterByDay(final Context context, Hashtable<String, String> mTable, final String data) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        com.bratevio.vcanmou.net.HttpRequestController.centerPosterByDay(context, mTable, new com.bratevio.vcanmou.net.HttpResponseListener<ApiCenterPosterByDay.ApiCenterPosterByDayResponse>() {
            @Override
            public void onResult(ApiCenterPosterByDay.ApiCenterPosterByDayResponse response) {
                if (response.getRetCode() == 0) {

                    List<PosterTongjiData> tongjiList ;
                    String jsonString=response.getContent();
                    try {
                        JSONObject jsonObject=new JSONObject(jsonString);
                        // Any missing key or wrong type throws JSONException, which is only
                        // printed, so the pager keeps its previous contents in that case.
                        JSONObject dataObject=jsonObject.getJSONObject("Data");
                        JSONArray list=dataObject.getJSONArray("list");
                        tongjiList = new ArrayList<>();

                        for (int i=0;i<list.length();i++){

                            JSONObject jsobj=list.getJSONObject(i);

                             String setTime=jsobj.getString("SetTime");

                             int p_ViewCount=jsobj.getInt("P_ViewCount");

                             int p_IssueCount=jsobj.getInt("P_IssueCount");

                             int p_DeliveryCount=jsobj.getInt("P_DeliveryCount");
                           PosterTongjiData pd=new PosterTongjiData();

                            pd.setP_IssueCount(p_IssueCount);
                            pd.setP_ViewCount(p_ViewCount);
                            // The JSON field P_DeliveryCount is stored through setP_SongDaCount
                            // and read back later as the delivery series.
                            pd.setP_SongDaCount(p_DeliveryCount);
                            pd.setSetTime(setTime);

                            tongjiList.add(pd);

                        }
                        inflatePosterData(tongjiList,data);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                // A non-zero code shows an all-zero seven-day pager plus the server's message; the
                // dialog was already dismissed above for both outcomes.
                if (response.getRetCode() != 0) {
                    inflateEmptyPosterData(data);
                    Utils.toast(context,""+response.getRetInfo());
                    return;
                }
            }
        });

    }
    /**
     * Series selectors for parseDayIncomeEntriesToLineChartData; inflatePosterData passes the
     * matching literals 1, 2 and 3.
     */
    public static final int  selectP_ViewCount=1;
    public static final int  selectP_IssueCount=2;
    public static final int  selectP_SongDaCount=3;
    /**
     * Number of days per series and number of pager pages; the chart's last item index is
     * LINE_CHART_ITEM_NUM - 1.
     */
    public static final int LINE_CHART_ITEM_NUM = 7;

    /**
     * An empty or null list falls back to zero-filled series. Each series is built newest to
     * oldest and reversed so the pager data runs oldest to newest.
     */
    public void inflatePosterData(List<PosterTongjiData> tongjiList, String data) {
        if (tongjiList == null || tongjiList.size() == 0) {
            inflateEmptyPosterData(data);
            return;
        }
        pviewData = parseDayIncomeEntriesToLineChartData(tongjiList, data,1);
        Collections.reverse(pviewData);

        pissueData = parseDayIncomeEntriesToLineChartData(tongjiList, data,2);
        Collections.reverse(pissueData);

        sudaData = parseDayIncomeEntriesToLineChartData(tongjiList, data,3);
        Collections.reverse(sudaData);

        initViewPageFragment();
    }

    /**
     * Walks back seven days from the date, taking the matching row's value where one exists and a
     * zero point otherwise; select chooses the counter, and an unknown select adds nothing for
     * matched days.
     */
    private List<LineChartData> parseDayIncomeEntriesToLineChartData(List<PosterTongjiData> tongjiList, String data, int select) {
        List<LineChartData> lineChartDatas = new ArrayList<LineChartData>();

        Calendar c = Calendar.getInstance();
        c.setTime(DateFormatUtils.parse(data,"yyyy-MM-dd"));
        // One day is added here because the loop subtracts before using the date: for date D, i =
        // 0 gives D and i = 6 gives D-6.
        c.add(Calendar.DATE, 1);

        for (int i = 0; i < LINE_CHART_ITEM_NUM; i++) {
            c.add(Calendar.DATE, -1);
            // This formatted string is not used; the zero-point branch below formats again.
            DateFormatUtils.format(c.getTime(), "MM/dd E");
            int isContain = isContain(tongjiList, c);
            if(isContain!=-1){
                switch (select){
                    case selectP_ViewCount:
                        lineChartDatas.add(parseToLineChartDataP_ViewCount(tongjiList, isContain));
                        break;
                    case selectP_IssueCount:
                        lineChartDatas.add(parseToLineChartDataP_IssueCount(tongjiList, isContain));
                        break;
                    case selectP_SongDaCount:
                        lineChartDatas.add(parseToLineChartDataP_SongDaCount(tongjiList, isContain));
                        break;
                        default:
                            break;
                }
            }else{
                // "MM/dd E" splits on the space into the month/day label and the weekday name,
                // used as the point's two labels.
                String[] s2=DateFormatUtils.format(c.getTime(), "MM/dd E").split(" ");
                // Zero points take the loop counter i as their index, while matched points take
                // their position in tongjiList.
                lineChartDatas.add(new LineChartData(i,s2[0],s2[1], 0, DateFormatUtils.format(c.getTime(), "yyyy-MM-dd")));
            }
        }
        return lineChartDatas;
    }
    /**
     * Builds a point for the issue count of the row at index, labelled from its "yyyy-MM-dd"
     * SetTime reformatted to "MM/dd E".
     */
    public LineChartData parseToLineChartDataP_IssueCount(List<PosterTongjiData> tongjiList, int index) {
        PosterTongjiData td = tongjiList.get(index);
        String[] s1 = DateFormatUtils.format(td.getSetTime(), "yyyy-MM-dd", "MM/dd E").split(" ");
        return new LineChartData(index,s1[0],s1[1], td.getP_IssueCount(), td.getSetTime());
    }
    /**
     * Same as the issue variant but reads the delivery count stored by setP_SongDaCount.
     */
    public LineChartData parseToLineChartDataP_SongDaCount(List<PosterTongjiData> tongjiList, int index) {
        PosterTongjiData td = tongjiList.get(index);
        String[] s1 = DateFormatUtils.format(td.getSetTime(), "yyyy-MM-dd", "MM/dd E").split(" ");
        return new LineChartData(index,s1[0],s1[1], td.getP_SongDaCount(), td.getSetTime());
    }
    /**
     * Same as the issue variant but reads the view count.
     */
    public LineChartData parseToLineChartDataP_ViewCount(List<PosterTongjiData> tongjiList, int index) {
        PosterTongjiData td = tongjiList.get(index);
        String[] s1 = DateFormatUtils.format(td.getSetTime(), "yyyy-MM-dd", "MM/dd E").split(" ");
        return new LineChartData(index,s1[0],s1[1], td.getP_ViewCount(), td.getSetTime());
    }


    /**
     * Returns the index of the first row whose SetTime equals the calendar's instant, or -1.
     * Calendar.compareTo compares millisecond times, so only an exact instant matches, and
     * duplicate dates resolve to the first row.
     */
    public int isContain(List<PosterTongjiData> tongjiList, Calendar c) {
        Calendar c2 = Calendar.getInstance();
        int isContainFlag = -1;
        for (int index = 0; index < tongjiList.size(); index++) {
            c2.setTime(DateFormatUtils.parse(tongjiList.get(index).getSetTime(),"yyyy-MM-dd"));
            if (c.compareTo(c2) == 0) {
                isContainFlag = index;
                break;
            }
        }
        return isContainFlag;
    }

    /**
     * A null, list-less or empty result is shown as an empty seven-day chart ending at mNetTime;
     * otherwise the last item, the newest day, is selected and the Y values are animated.
     */
    public void  inflateLineChart(Income<Income.EntryByDay> incomeEntriesByDay) {
        if (incomeEntriesByDay == null
                || incomeEntriesByDay.list == null
                || incomeEntriesByDay.list.size() <= 0) {
            inflateEmptyLineChart(DateFormatUtils.format(mNetTime, "yyyy-MM-dd"));
            return;
        }
        List<LineChartData> lineChartDatas = incomeEntriesByDay.parseToLineChartData(context,1);
        mLineChart.setLineChartData(lineChartDatas);
        mLineChart.setCheckedItemIndex(LINE_CHART_ITEM_NUM - 1);
        mLineChart.animateY(1500);
    }
    /**
     * Reads the same preference flag as the income requests and shows a toast when it is false.
     */
    public boolean checkReportBusinessOpenStatus() {
        boolean reportBusinessOpened = PreferenceUtils.getBoolean(context, "report_business_opened", false);
        if (!reportBusinessOpened) {

            Utils.toast(context,"未开通");
        }
        return reportBusinessOpened;
    }

    /**
     * Fetches the date from NtpTimeUtils so both requests use the network's day; it must finish
     * before either request can be built.
     */
    private void getNetTimeAsync() {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        NtpTimeUtils.getNetTimeAsync(context, new NtpTimeUtils.OnResponseListener() {
            @Override
            public void onResult(Date date) {
                // A fragment detached before the reply gets no further requests, but the dialog is
                // still dismissed below.
                if (getActivity() != null) {
                    mNetTime = date;
                    DateFormatUtils.format(date,"yyyy/MM/dd");

                    // mNetTime is set just above, before getReportSurvey can reach the empty-chart
                    // path that reads it.
                    getPosterTongjiData(DateFormatUtils.format(date, "yyyy-MM-dd"));
                    getReportSurvey(DateFormatUtils.format(date, "yyyy-MM-dd"));
                }
                ((BaseActivity) context).dismissCustomDialog();
            }
        });
    }

    /**
     * Builds an all-empty chart whose start is six days before date, so seven days end on date,
     * and selects the newest item.
     */
    public void inflateEmptyLineChart(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateFormatUtils.parse(date,"yyyy-MM-dd"));
        c.add(Calendar.DATE, -LINE_CHART_ITEM_NUM + 1);
        Income<Income.EntryByDay> incomeEntriesByDay = new Income<Income.EntryByDay>();
        incomeEntriesByDay.start = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");

        mLineChart.setLineChartData(incomeEntriesByDay.parseToLineChartData(context,1));
        mLineChart.setCheckedItemIndex(LINE_CHART_ITEM_NUM - 1);
    }
    /**
     * Gives all three poster series the same empty seven-day data starting six days before data,
     * then rebuilds the pager so the view shows zeros rather than stale counts.
     */
    public void inflateEmptyPosterData(String data) {

        Calendar c = Calendar.getInstance();
        c.setTime(DateFormatUtils.parse(data,"yyyy-MM-dd"));
        c.add(Calendar.DATE, -LINE_CHART_ITEM_NUM + 1);
        Income<Income.EntryByDay> incomeEntriesByDay = new Income<Income.EntryByDay>();
        incomeEntriesByDay.start = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");

        pviewData = incomeEntriesByDay.parseToLineChartData(context,1);
        pissueData = incomeEntriesByDay.parseToLineChartData(context,1);
        sudaData = incomeEntriesByDay.parseToLineChartData(context,1);
        initViewPageFragment();

    }

    /**
     * Creates seven pages, each given all three series and its own index, then opens on the last
     * page with the dot indicator matching it.
     */
    private void initViewPageFragment() {
        mFList=new ArrayList<>();
        for (int i=0;i<LINE_CHART_ITEM_NUM;i++){
            PosterMarketingDataFragmentPage pDataFragmentPage=new PosterMarketingDataFragmentPage(pviewData,pissueData,sudaData,i);

            mFList.add(pDataFragmentPage);
        }
        GuidePageAdapter guidePageAdapter=new GuidePageAdapter(getFragmentManager(),mFList);
        poster_tongji_pager.setAdapter(guidePageAdapter);
        poster_tongji_pager.setCurrentItem(mFList.size()-1);
        rount_view.setItemCurrentRound(mFList.size(),mFList.size()-1);

    }




    /**
     * The line chart listener and pos_data_image both open ChartActivity; the two text/image help
     * buttons open the fixed help pages.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.r_head_image:
                Intent intentLogo = new Intent(context, UpdateRestaurantLogoActivity.class);
                startActivity(intentLogo);
                break;
            case R.id.pos_data_image:
                Intent intent = new Intent(context, ChartActivity.class);
                startActivity(intent);
                break;
            case R.id.can_yin_chuang_iv:
                MyInfoWebViewActivity.actionStart(context, webUrl);
                break;
            case R.id.question_iv:
                MyInfoWebViewActivity.actionStart(context, dataHelpUrl);
                break;

        }

    }
    /**
     * First link of the network chain: on success it stores the basic info in preferences, writes
     * a Restaurant row to the local database, and only then starts getNetTimeAsync, so an error
     * code stops the whole chain.
     */
    private void getRestaurantBasicInfo() {
        if (context == null) {
            return;
        }
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // The restaurant id comes from preferences with -1 when none is stored.
        HttpRequestController.getRestaurantBasicInfo(context, PreferenceUtils.getInt(context, "restaurant_id", -1), new HttpResponseListener<ApiRestaurantBasicInfo.ApiRestaurantBasicInfoResponse>() {
            @Override
            public void onResult(ApiRestaurantBasicInfo.ApiRestaurantBasicInfoResponse response) {
                if (context == null) {
                    return;
                }
                if (response.getRetCode() == 0) {

                    if (response.restaurantBasicInfo != null) {
                        PreferenceUtils.saveRestaurantBasicInfo(context, response.restaurantBasicInfo);
                        ApiRestaurantDb apiRestaurantDb=new ApiRestaurantDb(getActivity());
                        int rId=PreferenceUtils.getInt(getActivity(), "restaurant_id", -1);
                        String name=PreferenceUtils.getString(getActivity(), "restaurant_name", "");

                    // The row is built from the id and name just read back from preferences plus
                    // the response's Summary.
                    Restaurant restaurant=new Restaurant(rId,name,response.restaurantBasicInfo.Summary);
                        apiRestaurantDb.update(restaurant);

                    }
                    getNetTimeAsync();

                } else {
                    if (context != null) {
                        Utils.toast(context, "" + response.getRetInfo());
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
            }
        });
    }

    /**
     * Requests seven days of income up to date; with the business report not opened,
     * inflateLineChart(null) draws the empty chart instead, which depends on mNetTime.
     */
    private void getIncomeByDay(final String date) {
        if (context == null) {
            return;
        }
        boolean reportBusinessOpened = PreferenceUtils.getBoolean(context, "report_business_opened", false);
        if (!reportBusinessOpened) {
            inflateLineChart(null);
            return;
        }
        HttpRequestController.getIncomeByDay(context, date, 7, new HttpResponseListener<ApiIncomeByDay.ApiIncomeByDayResponse>() {
            @Override
            public void onResult(ApiIncomeByDay.ApiIncomeByDayResponse response) {
                if (context == null) {
                    return;
                }
                if (response.getRetCode() == 0) {
                    // An error code shows only the server's message and leaves the chart as it
                    // was.
                    inflateLineChart(response.incomeEntriesByDay);
                } else {
                    if (context != null) {
                        Utils.toast(context, "" + response.getRetInfo());
                    }
                }
            }
        });
    }

    /**
     * Fixed help pages opened by the can_yin_chuang_iv and question_iv buttons.
     */
    private static final String webUrl = "http://wap.poster-app.example/help.html";
    private static final String dataHelpUrl = "http://wap.poster-app.example/app-help.html";
}
