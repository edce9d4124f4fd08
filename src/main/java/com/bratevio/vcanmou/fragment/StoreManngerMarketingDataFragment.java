/*
 * Drives a statistics screen with an income chart (dine-in and takeout sums and order counts), a
 * marketing chart (restaurant and poster counts) and a small seven-day trend chart. Each large
 * chart has a row of seven period tabs and a row of six metric tabs. A period tap builds a request
 * table and calls a report endpoint, whose listener caches the report and redraws; a metric tap
 * redraws from the cache, or refetches if the cache is empty. Shared index fields carry the tab
 * choices into the chart generators, and initData replays them at start and on pull-to-refresh. A
 * separate chain fetches restaurant info, network time, a summary and daily income.
 */
package com.bratevio.vcanmou.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.ChartActivity;
import com.bratevio.vcanmou.activity.RestaurantEmployeeAccoutListActivity;
import com.bratevio.vcanmou.json.entity.MarketingReportReturnDaysJson;
import com.bratevio.vcanmou.json.entity.MarketingReportReturnHoursJson;
import com.bratevio.vcanmou.json.entity.ReportByDayJson;
import com.bratevio.vcanmou.json.entity.ReportReturnDayJson;
import com.bratevio.vcanmou.model.PosterTongjiData;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMarketingGetCustomReport;
import com.bratevio.vcanmou.net.api.ApiMarketingGetDayReport;
import com.bratevio.vcanmou.net.api.ApiMarketingGetMonthReport;
import com.bratevio.vcanmou.net.api.ApiMarketingGetWeekReport;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEReportByCustom;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEReportByDay;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEReportByMonth;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEReportByWeek;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeByDay;
import com.bratevio.vcanmou.statisticalreport.ApiReportSurvey;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantBasicInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.DateFormatUtils;
import com.bratevio.vcanmou.statisticalreport.Income;
import com.bratevio.vcanmou.statisticalreport.LineChart;
import com.bratevio.vcanmou.statisticalreport.NtpTimeUtils;
import com.bratevio.vcanmou.statisticalreport.NumUtil;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.ReportSurvey;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.statisticalreport.Utils;
import com.bratevio.vcanmou.utils.DateTimePickDialogUtil;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.AdminGuidePagePopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 
 * @Description: 营销数据
 */
@SuppressLint("SimpleDateFormat")
public class StoreManngerMarketingDataFragment extends BaseFragment implements View.OnClickListener{
	public static final int LINE_CHART_ITEM_NUM = 7;
	private final String TAG = StoreManngerMarketingDataFragment.class.getSimpleName();
	private Context context;
	private View root;
	/**
	 * 收入的时间选择
	 */
	private TextView income_today,income_yesterday,income_this_week,income_last_week,income_this_month,income_last_month,income_custom;
	/**
	 * 营销收入横向折线图
	 */
	private LineChartView inComeLineChartView,marketingLineChartView;
	 /**
	  * Rebuilt as a new object by generateDataByDay and generateDataReturnDay on every redraw,
	  * then handed to inComeLineChartView; nothing else reads it.
	  */
	 private LineChartData inComeLineChartData;
	 private LineChartData marketingLineChartData;
	 
	/**
	 * Period tab of the income section: 0 today, 1 yesterday, 2 this week, 3 last week, 4 this
	 * month, 5 last month, 6 custom range. Values 0 and 1 use the hourly report and the mByDayJson
	 * cache; values 2 to 6 use the daily report and the mReturnDayJson cache.
	 */
	private int input_up_index = 0;
	/**
	 * Metric tab of the income section, read by both income generators when they pick the plotted
	 * series: 0 to 2 are float sums, 3 to 5 are integer order counts.
	 */
	private int input_down_index= 0;
	/**
	 * Y-axis mode for the income chart: 1 scales the axis on the integer maximum (order counts)
	 * and 2 on the float maximum (sums). onClick sets 2 for metric tabs 0 to 2 and 1 for tabs 3 to
	 * 5, and the start value 2 matches metric 0. Any other value leaves the Y labels empty and the
	 * viewport unchanged.
	 */
	private int show_date_index = 2;
	
	/**
	 * Period tab of the marketing section, with the same 0 to 6 meaning as input_up_index; 0 and 1
	 * use the hourly cache, 2 to 6 the daily one.
	 */
	private int marketing_up_index = 0;
	/**
	 * Metric tab of the marketing section: 0 to 2 plot restaurant series from the report, 3 to 5
	 * plot poster series.
	 */
	private int marketing_down_index= 0;
	/** 自定义时间 */
	private String inputStart = "",inputEnd = "";
	/** 自定义时间 */
	private String marketingStart = "",marketingEnd = "";
	
	private LinearLayout total_turnover_lly,ts_yd_lly,wm_db_lly,total_order_lly,ts_order_lly,wm_db_order_lly;
	
	private TextView total_turnover_tv,ts_yd_tv,wm_db_tv,total_order_tv,ts_order_tv,wm_db_order_tv;
	
	private ImageView total_turnover_iv,ts_yd_iv,wm_db_iv,total_order_iv,ts_order_iv,wm_db_order_iv;
	
	private TextView v_rest_total_browse_tv,v_rest_visitor_tv,v_rest_collection_tv,poster_total_browse_tv,poster_total_forward_tv,poster_total_delivery_tv;
	
	private ImageView v_rest_total_browse_iv,v_rest_visitor_iv,v_rest_collection_iv,poster_total_browse_iv,poster_total_forward_iv,poster_total_delivery_iv;
	
	/** 营销数据 */
	private TextView marketing_today,marketing_yesterday,marketing_this_week,marketing_last_week,marketing_this_month,marketing_last_month,marketing_custom;
	
	private LinearLayout v_rest_total_browse_lly,v_rest_visitor_lly,v_rest_collection_lly,poster_total_browse_lly,poster_total_forward_lly,poster_total_delivery_lly;

	 private PullToRefreshBase<ScrollView> mPullRefreshScrollView;

	private ImageView photo_circle_view;//餐餐头像
	private TextView restaurant_name;//餐餐名称
	private TextView user_name_tv;//  用户名称
	private TextView position_tv;//职位
	
	/**
	 * Last successful hourly income report. It is set to null when a request fails, so the next
	 * metric tap refetches instead of drawing old data.
	 */
	private ReportByDayJson mByDayJson;
	/**
	 * Daily income report shared by the week, month and custom requests: it holds whichever of
	 * them succeeded last, and a failure of any of them clears it.
	 */
	private ReportReturnDayJson mReturnDayJson;
	/**
	 * Daily marketing report shared by the week, month and custom requests; it is cleared to null
	 * on a failed response.
	 */
	private MarketingReportReturnDaysJson mMarketingReturnDaysJson;
	/**
	 * Hourly marketing report from the day request; null until the first success and after any
	 * failure.
	 */
	private MarketingReportReturnHoursJson mMarketingReturnHousJson;
	
	private Restaurant rest;//餐厅
	/**
	 * Shared loader instance. mOptions is only assigned in onCreateView, so displayImage calls
	 * that pass it must come after that point.
	 */
	private ImageLoader mImageLoader=ImageLoader.getInstance();
	private DisplayImageOptions mOptions=null;
	//线型图
	private LineChart mLineChart;
	private TextView mTvIncome;//收入总额
	private TextView mTvTrend;//趋势金额
	private ImageView mIvTrend;//趋势箭头
	/**
	 * Set in the network-time callback just before getReportSurvey runs. inflateLineChart formats
	 * it when the income series is empty, so that path depends on the time having arrived first.
	 */
	private Date mNetTime;
	private LinearLayout income_lly;
	private LinearLayout marking_lly;
	private LinearLayout post_lly;
	//background linearLayout
	private LinearLayout root_lly;
	private LinearLayout ll_background;
	
	/**
	 * Tab choices kept for initData, which passes them back into the switch methods so the same
	 * tabs stay highlighted and fetched after a pull-to-refresh. onClick and the two date-picker
	 * callbacks are the only writers.
	 */
	private volatile int selectedIndex_income = 0;
	private volatile int selectedIndex_income_down = 0;
	private volatile int selectedIndex_marking = 0;
	private volatile int selectedIndex_marking_down = 0;
	
	public StoreManngerMarketingDataFragment() {
		super();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated and the image options are built before initView runs, so the
		// views exist and displayImage has options by the time any data code uses them.
		root = inflater.inflate(R.layout.fragment_store_mannger_marketing_data, container, false);
		mOptions=new DisplayImageOptions.Builder().cacheOnDisc(true).
	        	cacheInMemory(true).build(); 
		// initView also assigns context from getActivity. The preference read below and every
		// request method depend on that assignment.
		initView();//加载各个组件
		
		// A true flag under this key means the guide popup is due. The flag is reset to false at
		// once so the popup does not appear again until something sets it, and the data load is
		// deferred to the popup's callback. Otherwise data and the header load immediately.
		boolean boo = VcmPreferenceUtils.getBoolean(context, 
				"guid_page_data", "data_home", false);
        if (boo) {
			//加载引导页面
        	VcmPreferenceUtils.putBoolean(context, "guid_page_data", "data_home", false);
        	initPageViewData(getActivity());
        	
		} else {
			//加载营销Fragment初始数据
			initData();
	    	initRestaurant();//init login user(admin.accountManager) and restaurant name and admin photo
		}
		
		return root;
	}
	//init login user(admin.accountManager) and restaurant name and admin photo
	private void initRestaurant(){
    	// The new instance is discarded; the lookup goes through the static getRestaurant, keyed
    	// by the login restaurant id. Integer.parseInt needs that id to be a decimal string, or it
    	// throws NumberFormatException.
    	new ApiRestaurantDb(context);
    	rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(com.bratevio.vcanmou.session.info.LoginInfo.getMc_id(context)));
    	if (rest == null) {
    		Utils.toast(context, "数据异常");
		}else{
			// The role defaults to 2 when empty. A number outside the position table, whether
			// negative or too large, is clamped to the last index, so the array read below stays
			// in bounds: with a table of length n, role n+3 becomes n-1. A non-numeric role still
			// throws from parseInt.
			int role = 2;
			if (!TextUtils.isEmpty(rest.getRole())) {
				role = Integer.parseInt(rest.getRole());
			}
			if (role >= RestaurantEmployeeAccoutListActivity.mEmployeePositionList.length || role<0 ) {
				role = RestaurantEmployeeAccoutListActivity.mEmployeePositionList.length - 1;
			}
			final String postion = RestaurantEmployeeAccoutListActivity.mEmployeePositionList[role];
			//0：管理员 餐厅账户 1：主账号 管理人员 2：登陆账号 管理人员 3：主账号炊事人员 4：登陆账号炊事人员  5：主账号前台收银 6：登陆账号前台收银 7：主账户网络推广 8：登陆账户网络推广
			String roleStr = rest.getRole();
			// Only roles 0 and 1 set the header texts: 0 shows the login account and 1 shows the
			// user name. Any other role leaves whatever text the layout already holds.
			if ("0".equals(roleStr)) {
				position_tv.setText("餐厅账号");
				user_name_tv.setText(com.bratevio.vcanmou.session.info.LoginInfo.getU_account(context));
			} else  if ("1".equals(roleStr)) {
				position_tv.setText("店长");
				user_name_tv.setText(com.bratevio.vcanmou.session.info.LoginInfo.getU_username(context));
			}
			
			Log.e("initname", rest.getName());
			restaurant_name.setText(rest.getName());//餐厅的名称
	        // A logo value that does not contain the substring http anywhere is treated as a
	        // relative path and prefixed with a fixed base URL; a value containing http is loaded
	        // as it is. getLogo must return non-null here, or indexOf throws.
	        String r_HeardImage=rest.getLogo();
	        if(r_HeardImage.indexOf("http")==-1){//不存在生成对应的绝对路径
	        	mImageLoader.displayImage("http://www.restaurant-portal.example/"+r_HeardImage, photo_circle_view, mOptions);
	        }else{
	        	mImageLoader.displayImage(r_HeardImage, photo_circle_view, mOptions);
	        }
	        
		}
	}
	
	@Override
	public void onResume() {
		// Repeats the database lookup on every resume to refresh the logo and restaurant name. The
		// role and user-name texts set in initRestaurant are not touched here.
		super.onResume();
		
		new ApiRestaurantDb(context);
    	rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(com.bratevio.vcanmou.session.info.LoginInfo.getMc_id(context)));
    	if (rest == null) {
    		Utils.toast(context, "数据异常");
		}else{
	        String r_HeardImage=rest.getLogo();
	        if(r_HeardImage.indexOf("http")==-1){//不存在生成对应的绝对路径
	        	
	        	mImageLoader.displayImage("http://www.restaurant-portal.example/"+r_HeardImage, photo_circle_view, mOptions);
	        }else{
	        	mImageLoader.displayImage(r_HeardImage, photo_circle_view, mOptions);
	        }
			Log.e("name", rest.getName());
			restaurant_name.setText(rest.getName());//餐厅的名称
	        
		}
	    	
	}
	
	/**
	 * The index is stored before the request, so the response listener and any later metric tap
	 * see the new period. The fetch is issued first and the colours are updated after it: exactly
	 * one of the seven period labels turns red and the rest return to the default colour. An index
	 * outside 0 to 6 is stored but fetches and recolours nothing.
	 */
	private void switchMarketingUpClick(int index){
		marketing_up_index = index;
		switchGetMarketingHttpData(marketing_up_index);
		switch (marketing_up_index) {
		case 0:
			marketing_today.setTextColor(getResources().getColor(R.color.red));
			marketing_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 1:
			
			marketing_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_yesterday.setTextColor(getResources().getColor(R.color.red));
			marketing_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 2:
			
			marketing_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_week.setTextColor(getResources().getColor(R.color.red));
			marketing_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 3:
			
			marketing_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_week.setTextColor(getResources().getColor(R.color.red));
			marketing_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 4:
			
			marketing_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_month.setTextColor(getResources().getColor(R.color.red));
			marketing_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 5:
			
			marketing_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_month.setTextColor(getResources().getColor(R.color.red));
			marketing_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 6:
			
			marketing_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			marketing_custom.setTextColor(getResources().getColor(R.color.red));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Redraws the marketing chart for the new metric without a request when the matching cache
	 * holds data: periods 0 and 1 read the hourly cache, the others read the daily cache. A null
	 * cache (no success yet, or a failed last request) triggers a fetch for the current period
	 * instead. That response then draws with the new metric, because marketing_down_index is
	 * already set. The switch then highlights one of the six metric labels.
	 */
	private void switchMarketingDownClick(int index){
		marketing_down_index = index;
		if(marketing_up_index == 0 || marketing_up_index == 1){
			if (mMarketingReturnHousJson == null) {
				switchGetMarketingHttpData(marketing_up_index);//如果初次加载失败就重新加载
			}else{
				generateMarketingReturnHours(mMarketingReturnHousJson);
			}
		}else{
			if (mMarketingReturnDaysJson == null) {
				switchGetMarketingHttpData(marketing_up_index);//如果初次加载失败就重新加载
			}else{
				generateMarketingReturnDays(mMarketingReturnDaysJson);
			}
		}
		
		switch (marketing_down_index) {
		case 0:
			v_rest_total_browse_tv.setTextColor(getResources().getColor(R.color.red));
			v_rest_visitor_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			v_rest_collection_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_browse_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_forward_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_delivery_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 1:
			
			v_rest_total_browse_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			v_rest_visitor_tv.setTextColor(getResources().getColor(R.color.red));
			v_rest_collection_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_browse_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_forward_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_delivery_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 2:
			
			v_rest_total_browse_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			v_rest_visitor_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			v_rest_collection_tv.setTextColor(getResources().getColor(R.color.red));
			poster_total_browse_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_forward_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_delivery_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 3:
			
			v_rest_total_browse_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			v_rest_visitor_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			v_rest_collection_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_browse_tv.setTextColor(getResources().getColor(R.color.red));
			poster_total_forward_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_delivery_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 4:
			v_rest_total_browse_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			v_rest_visitor_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			v_rest_collection_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_browse_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_forward_tv.setTextColor(getResources().getColor(R.color.red));
			poster_total_delivery_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 5:

			v_rest_total_browse_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			v_rest_visitor_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			v_rest_collection_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_browse_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_forward_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			poster_total_delivery_tv.setTextColor(getResources().getColor(R.color.red));
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Income version of switchMarketingUpClick: it stores the period, fetches it through
	 * switchGetHttpData, and highlights one of the seven income period labels.
	 */
	private void switchInputUpClick(int index){
		input_up_index = index;
		switchGetHttpData(input_up_index);
		switch (input_up_index) {
		case 0:
			 income_today.setTextColor(getResources().getColor(R.color.red));
			 income_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 1:
			 income_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_yesterday.setTextColor(getResources().getColor(R.color.red));
			 income_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 2:
			 income_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_week.setTextColor(getResources().getColor(R.color.red));
			 income_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 3:
			 income_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_week.setTextColor(getResources().getColor(R.color.red));
			 income_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 4:
			 income_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_month.setTextColor(getResources().getColor(R.color.red));
			 income_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 5:
			 income_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_month.setTextColor(getResources().getColor(R.color.red));
			 income_custom.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 6:
			 income_today.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_yesterday.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_week.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_this_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_last_month.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 income_custom.setTextColor(getResources().getColor(R.color.red));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Callers must set show_date_index before calling; onClick does so for each metric row. With a
	 * cached report the chart is redrawn immediately using that mode. With an empty cache the
	 * period is refetched, and the listener draws with the mode in force when the response
	 * arrives.
	 */
	private void switchInputDownClick(int index){
		input_down_index = index;
		if(input_up_index == 0 || input_up_index == 1){
			if(mByDayJson == null){
				switchGetHttpData(input_up_index);//如果初次加载失败就重新加载
			}else{
				generateDataByDay(mByDayJson,show_date_index);
			}
		}else{
			if(mReturnDayJson == null){
				switchGetHttpData(input_up_index);//如果初次加载失败就重新加载
			}else{
				generateDataReturnDay(mReturnDayJson,show_date_index);
			}
		}
		
		switch (input_down_index) {
		case 0:
			total_turnover_tv.setTextColor(getResources().getColor(R.color.red));
			 ts_yd_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 wm_db_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 total_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 ts_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 wm_db_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 1:
			total_turnover_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 ts_yd_tv.setTextColor(getResources().getColor(R.color.red));
			 wm_db_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 total_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 ts_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 wm_db_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 2:
			total_turnover_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 ts_yd_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 wm_db_tv.setTextColor(getResources().getColor(R.color.red));
			 total_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 ts_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 wm_db_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 3:
			total_turnover_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 ts_yd_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 wm_db_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 total_order_tv.setTextColor(getResources().getColor(R.color.red));
			 ts_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 wm_db_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 4:
			total_turnover_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 ts_yd_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 wm_db_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 total_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 ts_order_tv.setTextColor(getResources().getColor(R.color.red));
			 wm_db_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			break;
		case 5:
			total_turnover_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 ts_yd_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 wm_db_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 total_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 ts_order_tv.setTextColor(getResources().getColor(R.color.diancan_bao_see_order_black));
			 wm_db_order_tv.setTextColor(getResources().getColor(R.color.red));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the table shared by all income endpoints: token, restaurant id and fill=true, plus
	 * either one date, a year/month pair or a start/end pair, depending on the period. Hashtable
	 * rejects null values, so a null token or id from LoginInfo throws NullPointerException here.
	 * Calendar.getInstance starts at the current time, so each case shifts from now.
	 */
	private void switchGetHttpData(int index){
		Hashtable<String , String> mTable=new Hashtable<String , String>();
		mTable.put("al_token",LoginInfo.getToken(context));
		mTable.put("r_id", LoginInfo.getMc_id(context));
		mTable.put("fill", "true");
		Date currentTime = new Date();
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar mCalendar = Calendar.getInstance();
		
		String dateString = formatter.format(currentTime);
		
		switch (index) {
		case 0:{
			mTable.put("date", dateString);
			yDEReportByDay(context, mTable);
			break;
		}case 1:{
			// 往前推1日得到昨天的日期字符串
			mCalendar.add(Calendar.DAY_OF_MONTH, -1);
			// Adding -1 to DAY_OF_MONTH rolls across month and year boundaries, so on the first
			// day of a month the result is the last day of the previous month.
			String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(mCalendar.getTime());
			mTable.put("date", yesterday);
			yDEReportByDay(context, mTable);
			break;
		}case 2:{
			mTable.put("date", dateString);
			yDEReportByWeek(context, mTable);
			break;
		}case 3:{
			// 往前推7日得到上周的日期字符串
			mCalendar.add(Calendar.DAY_OF_WEEK, -7);
			// Adding -7 in the DAY_OF_WEEK field moves the calendar back seven whole days, giving
			// the same weekday one week earlier. The week endpoint receives that date in the same
			// way case 2 receives today.
			String lastWeek = new SimpleDateFormat("yyyy-MM-dd").format(mCalendar.getTime());
			mTable.put("date", lastWeek);
			yDEReportByWeek(context, mTable);
			break;
		}case 4:{
			// Calendar months are zero-based, hence the +1 below: January reads as 0 and is sent
			// as 1.
			mCalendar.setTime(currentTime);// 把当前时间赋给日历   
			int year = mCalendar.get(Calendar.YEAR); // 获取年   
			int moutn = mCalendar.get(Calendar.MONTH) + 1; // 获取月份，0表示1月份  
			mTable.put("year", "" + year);
			mTable.put("month", "" + moutn);
			yDEReportByMonth(context, mTable);
			break;
		}case 5:{
			// 往前推1个月，取上个月的第一天
			mCalendar.add(Calendar.MONTH, -1);
			// After the one-month step back, pinning the day to 1 keeps the calendar inside that
			// month. From January the year also drops by one, so the table carries month 12 of the
			// previous year.
			mCalendar.set(Calendar.DAY_OF_MONTH, 1);
			Date lastMonth = mCalendar.getTime();
			mCalendar.setTime(lastMonth);
			int yearL = mCalendar.get(Calendar.YEAR); // 获取年   
			int monthL = mCalendar.get(Calendar.MONTH) + 1; // 获取月份，0表示1月份  
			mTable.put("year", "" + yearL);
			mTable.put("month", "" + monthL);
			yDEReportByMonth(context, mTable);
			break;
		}case 6:{
			// The range comes from the income date picker in yyyy-MM-dd form, earlier date first.
			// Before any pick both strings are still empty, so empty start and end values are
			// sent.
			mTable.put("start", ""+inputStart);
			mTable.put("end", ""+inputEnd);
			yDEReportByCustom(context, mTable);
			break;
		}default:
			break;
		}
	}
	
	/**
	 * Same period-to-parameter mapping as switchGetHttpData, except that the table has no token,
	 * the calls go to the marketing endpoints, and the custom case reads marketingStart and
	 * marketingEnd.
	 */
	private void switchGetMarketingHttpData(int index){
		Hashtable<String , String> mTable=new Hashtable<String , String>();
		mTable.put("r_id", LoginInfo.getMc_id(context));
		mTable.put("fill", "true");
		Date currentTime = new Date();
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar mCalendar = Calendar.getInstance();
		
		String dateString = formatter.format(currentTime);
		
		switch (index) {
		case 0:{
			mTable.put("date", dateString);
			marketingGetDayReport(context, mTable);
			break;
		}case 1:{
			// 往前推1日得到昨天的日期字符串
			mCalendar.add(Calendar.DAY_OF_MONTH, -1);
			String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(mCalendar.getTime());
			mTable.put("date", yesterday);
			marketingGetDayReport(context, mTable);
			break;
		}case 2:{
			mTable.put("date", dateString);
			marketingGetWeekReport(context, mTable);
			break;
		}case 3:{
			// 往前推7日得到上周的日期字符串
			mCalendar.add(Calendar.DAY_OF_WEEK, -7);
			String lastWeek = new SimpleDateFormat("yyyy-MM-dd").format(mCalendar.getTime());
			mTable.put("date", lastWeek);
			marketingGetWeekReport(context, mTable);
			break;
		}case 4:{
			mCalendar.setTime(currentTime);// 把当前时间赋给日历   
			int year = mCalendar.get(Calendar.YEAR); // 获取年   
			int moutn = mCalendar.get(Calendar.MONTH) + 1; // 获取月份，0表示1月份  
			mTable.put("year", "" + year);
			mTable.put("month", "" + moutn);
			marketingGetMonthReport(context, mTable);
			break;
		}case 5:{
			// 往前推1个月，取上个月的第一天
			mCalendar.add(Calendar.MONTH, -1);
			mCalendar.set(Calendar.DAY_OF_MONTH, 1);
			Date lastMonth = mCalendar.getTime();
			mCalendar.setTime(lastMonth);
			int yearL = mCalendar.get(Calendar.YEAR); // 获取年   
			int monthL = mCalendar.get(Calendar.MONTH) + 1; // 获取月份，0表示1月份  
			mTable.put("year", "" + yearL);
			mTable.put("month", "" + monthL);
			marketingGetMonthReport(context, mTable);
			break;
		}case 6:{
			mTable.put("start", ""+marketingStart);
			mTable.put("end", ""+marketingEnd);
			marketingGetCustomReport(context, mTable);
			break;
		}default:
			break;
		}
	}
	/**
	 * Must run right after inflation: it assigns context and every view field the data methods
	 * write to. Tabs and metric rows register this fragment as their click listener and are routed
	 * through onClick by view id. The lower-row TextViews and arrow ImageViews only receive text
	 * and icons from the generators.
	 */
	private void initView(){
		context = getActivity();
		photo_circle_view = (ImageView) root.findViewById(R.id.photo_circle_view);//登陆人图片
		restaurant_name = (TextView) root.findViewById(R.id.restaurant_name);//餐餐名称
		user_name_tv = (TextView) root.findViewById(R.id.user_name_tv);// 用户名称
		position_tv = (TextView) root.findViewById(R.id.position_tv);//// 职位
		inComeLineChartView = (LineChartView) root.findViewById(R.id.chart_income);//收入的折线图
		marketingLineChartView = (LineChartView) root.findViewById(R.id.chart_marketing);
		//线型图
		mLineChart = (LineChart) root.findViewById(R.id.line_chart);
		// Tapping the small trend chart opens ChartActivity; no data is passed in the intent.
		mLineChart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChartActivity.class);
				startActivity(intent);
			}
		});
		 mTvIncome = (TextView) root.findViewById(R.id.tv_income);//收入金额
		 mTvTrend = (TextView) root.findViewById(R.id.tv_trend);//增长金额
		 mIvTrend = (ImageView) root.findViewById(R.id.iv_trend);//上升箭头
		 
		//收入的时间选择
		 income_today = (TextView) root.findViewById(R.id.income_today);
		 income_today.setOnClickListener(this);
		 income_yesterday = (TextView) root.findViewById(R.id.income_yesterday);
		 income_yesterday.setOnClickListener(this);
		 income_this_week = (TextView) root.findViewById(R.id.income_this_week);
		 income_this_week.setOnClickListener(this);
		 income_last_week = (TextView) root.findViewById(R.id.income_last_week);
		 income_last_week.setOnClickListener(this);
		 income_this_month = (TextView) root.findViewById(R.id.income_this_month);
		 income_this_month.setOnClickListener(this);
		 income_last_month = (TextView) root.findViewById(R.id.income_last_month);
		 income_last_month.setOnClickListener(this);
		 income_custom = (TextView) root.findViewById(R.id.income_custom);
		 income_custom.setOnClickListener(this);
		 
		 total_turnover_lly = (LinearLayout) root.findViewById(R.id.total_turnover_lly);
		 total_turnover_lly.setOnClickListener(this);
		 
		 ts_yd_lly = (LinearLayout) root.findViewById(R.id.ts_yd_lly);
		 ts_yd_lly.setOnClickListener(this);
		 
		 wm_db_lly = (LinearLayout) root.findViewById(R.id.wm_db_lly);
		 wm_db_lly.setOnClickListener(this);
		 
		 total_order_lly = (LinearLayout) root.findViewById(R.id.total_order_lly);
		 total_order_lly.setOnClickListener(this);
		 
		 ts_order_lly = (LinearLayout) root.findViewById(R.id.ts_order_lly);
		 ts_order_lly.setOnClickListener(this);
		 
		 wm_db_order_lly = (LinearLayout) root.findViewById(R.id.wm_db_order_lly);
		 wm_db_order_lly.setOnClickListener(this);
		 
		 total_turnover_tv = (TextView) root.findViewById(R.id.total_turnover_tv);
		 ts_yd_tv = (TextView) root.findViewById(R.id.ts_yd_tv);
		 wm_db_tv = (TextView) root.findViewById(R.id.wm_db_tv);
		 
		 total_order_tv = (TextView) root.findViewById(R.id.total_order_tv);
		 ts_order_tv = (TextView) root.findViewById(R.id.ts_order_tv);
		 wm_db_order_tv = (TextView) root.findViewById(R.id.wm_db_order_tv);
		 //坐标的箭头
		 total_turnover_iv = (ImageView) root.findViewById(R.id.total_turnover_iv);
		 ts_yd_iv = (ImageView) root.findViewById(R.id.ts_yd_iv);
		 wm_db_iv = (ImageView) root.findViewById(R.id.wm_db_iv);
		 total_order_iv = (ImageView) root.findViewById(R.id.total_order_iv);
		 ts_order_iv = (ImageView) root.findViewById(R.id.ts_order_iv);
		 wm_db_order_iv = (ImageView) root.findViewById(R.id.wm_db_order_iv);
		//营销数据
		 marketing_today = (TextView) root.findViewById(R.id.marketing_today);
		 marketing_today.setOnClickListener(this);
		 marketing_yesterday = (TextView) root.findViewById(R.id.marketing_yesterday);
		 marketing_yesterday.setOnClickListener(this);
		 marketing_this_week = (TextView) root.findViewById(R.id.marketing_this_week);
		 marketing_this_week.setOnClickListener(this);
		 marketing_last_week = (TextView) root.findViewById(R.id.marketing_last_week);
		 marketing_last_week.setOnClickListener(this);
		 marketing_this_month = (TextView) root.findViewById(R.id.marketing_this_month);
		 marketing_this_month.setOnClickListener(this);
		 marketing_last_month = (TextView) root.findViewById(R.id.marketing_last_month);
		 marketing_last_month.setOnClickListener(this);
		 marketing_custom = (TextView) root.findViewById(R.id.marketing_custom);
		 marketing_custom.setOnClickListener(this);
		 v_rest_total_browse_lly = (LinearLayout) root.findViewById(R.id.v_rest_total_browse_lly);
		 v_rest_total_browse_lly.setOnClickListener(this);
		 v_rest_visitor_lly = (LinearLayout) root.findViewById(R.id.v_rest_visitor_lly);
		 v_rest_visitor_lly.setOnClickListener(this);
		 v_rest_collection_lly = (LinearLayout) root.findViewById(R.id.v_rest_collection_lly);
		 v_rest_collection_lly.setOnClickListener(this);
		 poster_total_browse_lly = (LinearLayout) root.findViewById(R.id.poster_total_browse_lly);
		 poster_total_browse_lly.setOnClickListener(this);
		 poster_total_forward_lly = (LinearLayout) root.findViewById(R.id.poster_total_forward_lly);
		 poster_total_forward_lly.setOnClickListener(this);
		 poster_total_delivery_lly = (LinearLayout) root.findViewById(R.id.poster_total_delivery_lly);
		 poster_total_delivery_lly.setOnClickListener(this);
		 
		 v_rest_total_browse_tv = (TextView) root.findViewById(R.id.v_rest_total_browse_tv);
		 v_rest_visitor_tv = (TextView) root.findViewById(R.id.v_rest_visitor_tv);
		 v_rest_collection_tv = (TextView) root.findViewById(R.id.v_rest_collection_tv);
		 poster_total_browse_tv = (TextView) root.findViewById(R.id.poster_total_browse_tv);
		 poster_total_forward_tv = (TextView) root.findViewById(R.id.poster_total_forward_tv);
		 poster_total_delivery_tv = (TextView) root.findViewById(R.id.poster_total_delivery_tv);
		 
		 v_rest_total_browse_iv = (ImageView) root.findViewById(R.id.v_rest_total_browse_iv);
		 v_rest_visitor_iv = (ImageView) root.findViewById(R.id.v_rest_visitor_iv);
		 v_rest_collection_iv = (ImageView) root.findViewById(R.id.v_rest_collection_iv);
		 poster_total_browse_iv = (ImageView) root.findViewById(R.id.poster_total_browse_iv);
		 poster_total_forward_iv = (ImageView) root.findViewById(R.id.poster_total_forward_iv);
		 poster_total_delivery_iv = (ImageView) root.findViewById(R.id.poster_total_delivery_iv);
		 
		 mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.pull_refresh_scrollview);
		 // A pull reruns initData, which rechecks permissions and refetches every section for the
		 // saved tabs. onRefreshComplete is called directly after initData returns, not from any
		 // response listener.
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
		 // These three section containers are shown or hidden by initData according to the
		 // permission checks.
		 income_lly = (LinearLayout) root.findViewById(R.id.income_lly);
		 marking_lly = (LinearLayout) root.findViewById(R.id.marking_lly);
		 post_lly = (LinearLayout) root.findViewById(R.id.post_lly);
		 
		 // root_lly holds the content and ll_background the placeholder; initData shows exactly
		 // one of the two.
		 root_lly = (LinearLayout) root.findViewById(R.id.root_lly);
		 ll_background = (LinearLayout) root.findViewById(R.id.ll_background);
	}
	//营销Fragment初始数据
	private void initData(){

		//收入
		List<String> strList = new ArrayList<String>();
		  // Each section is visible only when PreferenceUtils reports permission for its module
		  // code. Each code is wrapped in a one-element list because isHavePermission takes a
		  // list.
		  String [] moduleName = {"3001"};
		  strList.addAll(Arrays.asList(moduleName));
		boolean boo = PreferenceUtils.isHavePermission(context, strList);
		
		if(!boo){
			income_lly.setVisibility(View.GONE);
		}else{
			income_lly.setVisibility(View.VISIBLE);
		}
		
		//营销
		List<String> strList2 = new ArrayList<String>();
		  String [] moduleName2 = {"2101"};
		  strList2.addAll(Arrays.asList(moduleName2));
		boolean boo2 = PreferenceUtils.isHavePermission(context, strList2);
		
		if(!boo2){
			marking_lly.setVisibility(View.GONE);
		}else{
			marking_lly.setVisibility(View.VISIBLE);
		}
		
		//海报
		List<String> strList3 = new ArrayList<String>();
		  String [] moduleName3 = {"3002"};
		  strList3.addAll(Arrays.asList(moduleName3));
		boolean boo3 = PreferenceUtils.isHavePermission(context, strList3);
		
		if(!boo3){
			post_lly.setVisibility(View.GONE);
		}else{
			post_lly.setVisibility(View.VISIBLE);
		}
		
		//是如果没有权限就显示一张图片
		if(!boo && !boo2 && !boo3){
			// With none of the three permissions the whole content area is hidden and the
			// background view is shown instead; having any one permission restores the content.
			root_lly.setVisibility(View.GONE);
			ll_background.setVisibility(View.VISIBLE);
		}else{
			root_lly.setVisibility(View.VISIBLE);
			ll_background.setVisibility(View.GONE);
		}
		
		// The income metric is restored before the period, so input_down_index already holds the
		// saved metric when the period request's listener draws. The down call fetches only when
		// its cache is empty; the up call always issues a request for the saved period.
		switchInputDownClick(selectedIndex_income_down);//input_down_index
		switchInputUpClick(selectedIndex_income);//intput_up_index
		
		// For marketing the period is restored first. The metric call that follows then either
		// redraws from the cache or, when the cache is still empty, fetches for the period just
		// set.
		switchMarketingUpClick(selectedIndex_marking);//marketing_up_index
		switchMarketingDownClick(selectedIndex_marking_down);//marketing_down_index
		
		// Starts the separate chain (basic info, network time, summary, seven-day income) that
		// fills the summary texts and the small trend chart.
		getRestaurantBasicInfo();//得到餐厅的基本数据
	}
	/**
	 * Returns the X-label step for daily marketing charts as ceil(size / 7), so roughly seven
	 * labels appear whatever the range length. For 30 days, 4.29 rounds up to 5, labelling indices
	 * 0, 5, ..., 25 (six labels). For 7 days the step is 1. Size 0 returns 0, which callers raise
	 * to 1 before using it as a modulus.
	 */
	private int initAverPoint(int size){
		Log.d("size", "="+size);
		float averPoint = size / 7.0F;
		Log.d("Math.ceil", "="+(int)Math.ceil(averPoint));
		return (int)Math.ceil(averPoint);
	}
	
	/**
	 * Each tab tap records its index in the matching selectedIndex field before calling the switch
	 * method, so initData can replay it later; the two custom tabs do this inside their picker
	 * callbacks. Ids not listed fall through to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.income_today://今日
			selectedIndex_income = 0;
			switchInputUpClick(0);
			break;
		case R.id.income_yesterday:
			selectedIndex_income = 1;
			switchInputUpClick(1);
			break;
		case R.id.income_this_week:
			selectedIndex_income = 2;
			switchInputUpClick(2);
			break;
		case R.id.income_last_week:
			selectedIndex_income = 3;
			switchInputUpClick(3);
			break;
		case R.id.income_this_month:
			selectedIndex_income = 4;
			switchInputUpClick(4);
			break;
		case R.id.income_last_month:
			selectedIndex_income = 5;
			switchInputUpClick(5);
			break;
		// The custom tab waits for the picker. Both chosen calendars are formatted as yyyy-MM-dd
		// and stored with the earlier one as start; only then is index 6 selected and fetched.
		// Equal dates take the else branch and give the same start and end.
		case R.id.income_custom:{
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(currentTime);
			DateTimePickDialogUtil dateTimePicKDialog = new
					DateTimePickDialogUtil(getActivity(),"",new DateTimePickDialogUtil.DateTimerCallBack() {
						
						@Override
						public void result(Calendar calenar1, Calendar calenar2) {
							SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
							String dateTime1 = sdf2.format(calenar1.getTime());
							String dateTime2 = sdf2.format(calenar2.getTime());
							if (calenar1.before(calenar2)) {//如果第一个日期在第二个日期的前面就成立
								inputStart = dateTime1;
								inputEnd = dateTime2;
							}else{
								inputStart = dateTime2;
								inputEnd = dateTime1;
							}
							selectedIndex_income = 6;
							switchInputUpClick(6);
						}
					});
			dateTimePicKDialog.dateTimePicKDialog();
			break;
			}
		// Amount rows 0 to 2 set show_date_index to 2 so the Y axis scales on float sums; the
		// count rows 3 to 5 below set 1. The mode is set before switchInputDownClick, so the
		// redraw it triggers already uses it.
		case R.id.total_turnover_lly://总营业额
			selectedIndex_income_down = 0;
			show_date_index = 2;
			switchInputDownClick(0);
			break;
		case R.id.ts_yd_lly://堂食营业额
			selectedIndex_income_down = 1;
			show_date_index = 2;
			switchInputDownClick(1);
			break;
		case R.id.wm_db_lly:
			selectedIndex_income_down = 2;
			show_date_index = 2;
			switchInputDownClick(2);
			break;
		case R.id.total_order_lly:
			selectedIndex_income_down = 3;
			show_date_index = 1;
			switchInputDownClick(3);
			break;
		case R.id.ts_order_lly:
			selectedIndex_income_down = 4;
			show_date_index = 1;
			switchInputDownClick(4);
			break;
		case R.id.wm_db_order_lly:
			selectedIndex_income_down = 5;
			show_date_index = 1;
			switchInputDownClick(5);
			break;
		case R.id.marketing_today:
			selectedIndex_marking = 0;
			switchMarketingUpClick(0);
			break;
		case R.id.marketing_yesterday:
			selectedIndex_marking = 1;
			switchMarketingUpClick(1);
			break;
		case R.id.marketing_this_week:
			selectedIndex_marking = 2;
			switchMarketingUpClick(2);
			break;
		case R.id.marketing_last_week:
			selectedIndex_marking = 3;
			switchMarketingUpClick(3);
			break;
		case R.id.marketing_this_month:
			selectedIndex_marking = 4;
			switchMarketingUpClick(4);
			break;
		case R.id.marketing_last_month:
			selectedIndex_marking = 5;
			switchMarketingUpClick(5);
			break;
		// Same picker flow as income_custom, storing into marketingStart and marketingEnd. No
		// Y-axis mode is set, because the marketing generators only plot integer counts.
		case R.id.marketing_custom:{
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(currentTime);
			DateTimePickDialogUtil dateTimePicKDialog = new
					DateTimePickDialogUtil(getActivity(),"",new DateTimePickDialogUtil.DateTimerCallBack() {
						
						@Override
						public void result(Calendar calenar1, Calendar calenar2) {
							SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
							String dateTime1 = sdf2.format(calenar1.getTime());
							String dateTime2 = sdf2.format(calenar2.getTime());
							if (calenar1.before(calenar2)) {//如果第一个日期在第二个日期的前面就成立
								marketingStart = dateTime1;
								marketingEnd = dateTime2;
							}else{
								marketingStart = dateTime2;
								marketingEnd = dateTime1;
							}
							selectedIndex_marking = 6;
							switchMarketingUpClick(6);
						}
					});
			dateTimePicKDialog.dateTimePicKDialog();
			break;
			}
		case R.id.v_rest_total_browse_lly:
			selectedIndex_marking_down = 0;
			switchMarketingDownClick(0);
			break;
		case R.id.v_rest_visitor_lly:
			selectedIndex_marking_down = 1;
			switchMarketingDownClick(1);
			break;
		case R.id.v_rest_collection_lly:
			selectedIndex_marking_down = 2;
			switchMarketingDownClick(2);
			break;
		case R.id.poster_total_browse_lly:
			selectedIndex_marking_down = 3;
			switchMarketingDownClick(3);
			break;
		// Delivery maps to index 5 and forward to index 4. Only these numbers matter, not the case
		// order, and they must match the generators' switch cases and the highlight order in
		// switchMarketingDownClick.
		case R.id.poster_total_delivery_lly:
			selectedIndex_marking_down = 5;
			switchMarketingDownClick(5);
			break;
		case R.id.poster_total_forward_lly:
			selectedIndex_marking_down = 4;
			switchMarketingDownClick(4);
			break;

		default:
			break;
		}
	}
	/**
	 * Shows the loading dialog on the hosting activity, which must be a BaseActivity or the cast
	 * throws ClassCastException, then requests the hourly marketing report. With retCode 0 the
	 * listener caches and draws the report, then dismisses the dialog. With any other code it
	 * dismisses, clears the cache, redraws from a freshly constructed report instead of keeping
	 * the last chart, and toasts the server message.
	 */
	public void marketingGetDayReport(final Context context,Hashtable<String, String> mTable) {
		// 按小时的营销日报表数据
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.marketingGetDayReport(context, mTable,
				new HttpResponseListener<ApiMarketingGetDayReport.ApiMarketingGetDayReportResponse>() {

					@Override
					public void onResult(ApiMarketingGetDayReport.ApiMarketingGetDayReportResponse response) {
						if (response.getRetCode() == 0) {
							mMarketingReturnHousJson = response.returnDayJson;
							generateMarketingReturnHours(response.returnDayJson);
						} 

						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() != 0) {
							mMarketingReturnHousJson = null;
							generateMarketingReturnHours(new MarketingReportReturnHoursJson());
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}
	/**
	 * The week, month and custom marketing requests all store into mMarketingReturnDaysJson and
	 * draw through generateMarketingReturnDays. They differ only in the controller method called.
	 */
	public void marketingGetWeekReport(final Context context,Hashtable<String, String> mTable) {
		// 周报表数据
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.marketingGetWeekReport(context, mTable,
				new HttpResponseListener<ApiMarketingGetWeekReport.ApiMarketingGetWeekReportResponse>() {

					@Override
					public void onResult(ApiMarketingGetWeekReport.ApiMarketingGetWeekReportResponse response) {
						if (response.getRetCode() == 0) {
							mMarketingReturnDaysJson = response.returnDaysJson;
							generateMarketingReturnDays(response.returnDaysJson);
						} 

						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() != 0) {
							mMarketingReturnDaysJson = null;
							generateMarketingReturnDays(new MarketingReportReturnDaysJson());
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}
	/**
	 * Reached for both this month and last month; only the year and month entries in the table
	 * differ.
	 */
	public void marketingGetMonthReport(final Context context,Hashtable<String, String> mTable) {
		// 月报表数据
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.marketingGetMonthReport(context, mTable,
				new HttpResponseListener<ApiMarketingGetMonthReport.ApiMarketingGetMonthReportResponse>() {

					@Override
					public void onResult(ApiMarketingGetMonthReport.ApiMarketingGetMonthReportResponse response) {
						if (response.getRetCode() == 0) {
							mMarketingReturnDaysJson = response.returnDaysJson;
							generateMarketingReturnDays(response.returnDaysJson);
						} 

						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() != 0) {
							mMarketingReturnDaysJson = null;
							generateMarketingReturnDays(new MarketingReportReturnDaysJson());
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}
	/**
	 * Reached only from period 6; the table carries the start and end strings chosen in the
	 * marketing date picker.
	 */
	public void marketingGetCustomReport(final Context context,Hashtable<String, String> mTable) {
		// 自定义时间段的报表数据
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.marketingGetCustomReport(context, mTable,
				new HttpResponseListener<ApiMarketingGetCustomReport.ApiMarketingGetCustomReportResponse>() {

					@Override
					public void onResult(ApiMarketingGetCustomReport.ApiMarketingGetCustomReportResponse response) {
						if (response.getRetCode() == 0) {
							mMarketingReturnDaysJson = response.returnDaysJson;
							generateMarketingReturnDays(response.returnDaysJson);
						} 

						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() != 0) {
							mMarketingReturnDaysJson = null;
							generateMarketingReturnDays(new MarketingReportReturnDaysJson());
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}
	
	/**
	 * Income counterpart of the marketing day request: success caches mByDayJson and draws with
	 * generateDataByDay. show_date_index is read when the response arrives, so a metric tap made
	 * while waiting changes the axis mode used.
	 */
	public void yDEReportByDay(final Context context,Hashtable<String, String> mTable) {
		// 按小时的日报表数据
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.yDEReportByDay(context, mTable,
				new HttpResponseListener<ApiYDEReportByDay.ApiYDEReportByDayResponse>() {

					@Override
					public void onResult(ApiYDEReportByDay.ApiYDEReportByDayResponse response) {
						if (response.getRetCode() == 0) {
							mByDayJson = response.reportByDayJson;
							generateDataByDay(response.reportByDayJson,show_date_index);
						} 

						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() != 0) {
							mByDayJson = null;
							generateDataByDay(new ReportByDayJson(),show_date_index);
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}
	/**
	 * The month, week and custom income responses share mReturnDayJson and generateDataReturnDay;
	 * a failure of any of them clears that shared cache.
	 */
	public void yDEReportByMonth(final Context context,Hashtable<String, String> mTable) {
		// 日报表数据
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.yDEReportByMonth(context, mTable,
				new HttpResponseListener<ApiYDEReportByMonth.ApiYDEReportByMonthResponse>() {

					@Override
					public void onResult(ApiYDEReportByMonth.ApiYDEReportByMonthResponse response) {
						if (response.getRetCode() == 0) {
							mReturnDayJson = response.reportReturnDayJson;
							generateDataReturnDay(response.reportReturnDayJson,show_date_index);
						} 

						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() != 0) {
							mReturnDayJson = null;
							generateDataReturnDay(new ReportReturnDayJson(), show_date_index);
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}
	/**
	 * Reached for this week and last week; the table's date is today or the date seven days back.
	 */
	public void yDEReportByWeek(final Context context,Hashtable<String, String> mTable) {
		// 日报表数据
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.yDEReportByWeek(context, mTable,
				new HttpResponseListener<ApiYDEReportByWeek.ApiYDEReportByWeekResponse>() {

					@Override
					public void onResult(ApiYDEReportByWeek.ApiYDEReportByWeekResponse response) {
						if (response.getRetCode() == 0) {
							mReturnDayJson = response.reportReturnDayJson;
							generateDataReturnDay(response.reportReturnDayJson,show_date_index);
						} 

						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() != 0) {
							mReturnDayJson = null;
							generateDataReturnDay(new ReportReturnDayJson(), show_date_index);
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}
	/**
	 * Reached only from period 6, with the start and end from the income date picker.
	 */
	public void yDEReportByCustom(final Context context,Hashtable<String, String> mTable) {
		// 日报表数据
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestYDEController.yDEReportByCustom(context, mTable,
				new HttpResponseListener<ApiYDEReportByCustom.ApiYDEReportByCustomResponse>() {

					@Override
					public void onResult(ApiYDEReportByCustom.ApiYDEReportByCustomResponse response) {
						if (response.getRetCode() == 0) {
							mReturnDayJson = response.reportReturnDayJson;
							generateDataReturnDay(response.reportReturnDayJson,show_date_index);
						} 

						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() != 0) {
							mReturnDayJson = null;
							generateDataReturnDay(new ReportReturnDayJson(), show_date_index);
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}
	
	/**
	 * 获取网络时间
	 */
	private void getNetTimeAsync() {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The callback stores the network time in mNetTime and then starts getReportSurvey with it
		// formatted as yyyy-MM-dd. Both steps are skipped when getActivity is null (the fragment
		// is detached). The dialog is dismissed through the captured context in either case.
		NtpTimeUtils.getNetTimeAsync(context, new NtpTimeUtils.OnResponseListener() {
            @Override
            public void onResult(Date date) {
                if (getActivity() != null) {
                    mNetTime = date;
                    getReportSurvey(DateFormatUtils.format(date, "yyyy-MM-dd"));
                }
                ((BaseActivity) context).dismissCustomDialog();
            }
        });
	}
	
	/**
	 * When the report_business_opened preference is true, the summary request fills the income
	 * total and trend; otherwise zero and an up arrow are shown. Both paths continue to
	 * getIncomeByDay with the same date, except a failed summary response, which only toasts.
	 */
	private void getReportSurvey(final String date) {
        if (context == null) {
            return;
        }
        if (PreferenceUtils.getBoolean(context,
                "report_business_opened", false)) {
            ((BaseActivity) context).showCustomDialog(R.string.loading);

            com.bratevio.vcanmou.statisticalreport.HttpRequestController.getReportSurvey(context,
                    1, date,
                    new com.bratevio.vcanmou.statisticalreport.HttpResponseListener<ApiReportSurvey.ApiReportSurveyResponse>() {

                @Override
                public void onResult(ApiReportSurvey.ApiReportSurveyResponse response) {
                    ((BaseActivity) context).dismissCustomDialog();
                    if (context == null) {
                        return;
                    }
                    if (response.getRetCode() == 0) {
                        ReportSurvey reportSurvey = response.reportSurvey;
                        if (reportSurvey != null) {
                            mTvIncome.setText(getString(R.string.format_paidin,
                                    NumUtil.formatToTwoDecimal(reportSurvey.paidIn)));

                            // The trend is current paid-in minus the previous period's. A negative
                            // delta picks the down arrow, and the label shows the absolute value.
                            // Example: 120.5 now against 150.0 before gives -29.5, a down arrow
                            // and 29.5 passed to the formatter; equal values give 0 and an up
                            // arrow. reportSurvey.before must be non-null.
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
                    } else {
                        if (context != null) {
                            Utils.toast(context, "" + response.getRetInfo());
                        }
                    }
                }
            });
        } else {
            mTvIncome.setText(getString(R.string.format_paidin, NumUtil.formatToTwoDecimal(0.0)));
            mIvTrend.setImageResource(R.drawable.ic_up);
            mTvTrend.setText(getString(R.string.format_yuan, NumUtil.formatToTwoDecimal(0.0)));
            getIncomeByDay(date);
        }
    }
	
	/**
	 * 获取餐厅基本信息
	 */
	private void getRestaurantBasicInfo() {
		// Head of the summary chain. It requests basic info for the restaurant_id preference, or
		// -1 when that is absent. On success it saves the info, writes a Restaurant row, then
		// calls getNetTimeAsync. A failed response toasts and ends the chain there, so the summary
		// texts and trend chart keep their previous content.
		if (context == null) {
            return;
        }
		 ((BaseActivity) context).showCustomDialog(R.string.loading);
		 com.bratevio.vcanmou.statisticalreport.HttpRequestController.getRestaurantBasicInfo(context, PreferenceUtils.getInt(context,
		 		 "restaurant_id", -1), 
		 		 new com.bratevio.vcanmou.statisticalreport.HttpResponseListener<ApiRestaurantBasicInfo.ApiRestaurantBasicInfoResponse>() {
	
		 		 @Override
		 		 public void onResult(ApiRestaurantBasicInfo.ApiRestaurantBasicInfoResponse response) {
	
		 		 if (context == null) {
		 		 return;
		 		 }
		 		 if (response.getRetCode() == 0) {
		 		 if (response.restaurantBasicInfo != null) {
		 		 //保存餐厅的基本信息
		 		 PreferenceUtils.saveRestaurantBasicInfo(context, response.restaurantBasicInfo);
		 		//保存简概到数据库
		 		 ApiRestaurantDb apiRestaurantDb = new ApiRestaurantDb(getActivity());
		 		// The id and name are read from preferences, not from the response, and these
		 		// reads happen after saveRestaurantBasicInfo has run. Only the Summary comes
		 		// straight from the response.
		 		int rId = PreferenceUtils.getInt(getActivity(), "restaurant_id", -1);
		 		 		String name = PreferenceUtils.getString(getActivity(),
		 		 		"restaurant_name", "");
		 		 		Restaurant restaurant = new Restaurant(rId, name, response.restaurantBasicInfo.Summary);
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
	 * Requests income by day for the given date with a count of 7, then draws it through
	 * inflateLineChart. When the business report is off, the empty chart is drawn through
	 * inflateLineChart(null). A failed response only toasts and leaves the chart as it was.
	 */
	private void getIncomeByDay(String date) {
		if (context == null) {
			return;
		}
		if (PreferenceUtils.getBoolean(context, "report_business_opened", false)) {
			com.bratevio.vcanmou.statisticalreport.HttpRequestController.getIncomeByDay(context, date, 7,
					new com.bratevio.vcanmou.statisticalreport.HttpResponseListener<ApiIncomeByDay.ApiIncomeByDayResponse>() {

				@Override
				public void onResult(ApiIncomeByDay.ApiIncomeByDayResponse response) {
					if (context == null) {
						return;
					}
					if (response.getRetCode() == 0) {
						inflateLineChart(response.incomeEntriesByDay);
					} else {
						if (context != null) {
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				}
			});
		} else {
			inflateLineChart(null);
		}
	}
	 
	/**
     * 转换海报发布数为LineChartData
     */
    public com.bratevio.vcanmou.statisticalreport.LineChartData parseToLineChartDataP_IssueCount(
    		List<PosterTongjiData> tongjiList, int index) {

		// Reformats the entry's setTime from yyyy-MM-dd to MM/dd followed by the day-of-week name
		// and splits on the space: s[0] is the MM/dd part and s[1] the weekday. index must lie
		// within the list, or get throws IndexOutOfBoundsException.
		PosterTongjiData td = tongjiList.get(index);
		String[] s = DateFormatUtils.format(td.getSetTime(), "yyyy-MM-dd", "MM/dd E").split(" ");
		return new com.bratevio.vcanmou.statisticalreport.LineChartData(index, s[0], s[1], td.getP_IssueCount(), td.getSetTime());
    }
    
    /**
     * 转换海报送达数为LineChartData
     */
    public com.bratevio.vcanmou.statisticalreport.LineChartData parseToLineChartDataP_SongDaCount(
    		List<PosterTongjiData> tongjiList, int index) {
    	
    	// Same conversion as parseToLineChartDataP_IssueCount; only the plotted count differs,
    	// here getP_SongDaCount.
    	PosterTongjiData td = tongjiList.get(index);
    	String[] s = DateFormatUtils.format(td.getSetTime(), "yyyy-MM-dd", "MM/dd E").split(" ");
    	return new com.bratevio.vcanmou.statisticalreport. LineChartData(index, s[0], s[1], td.getP_SongDaCount(), td.getSetTime());
    }
    /**
     * 转换海报浏览数为LineChartData
     */
    public com.bratevio.vcanmou.statisticalreport.LineChartData parseToLineChartDataP_ViewCount(
    		List<PosterTongjiData> tongjiList, int index) {
    	
    	// Same conversion again, using getP_ViewCount as the plotted value.
    	PosterTongjiData td = tongjiList.get(index);
    	String[] s = DateFormatUtils.format(td.getSetTime(), "yyyy-MM-dd", "MM/dd E").split(" ");
    	return new com.bratevio.vcanmou.statisticalreport.LineChartData(index, s[0], s[1], td.getP_ViewCount(), td.getSetTime());
    }
    
    /**
     * 判断是否含有
     */
    public int isContain(List<PosterTongjiData> tongjiList, Calendar c){
    	// Linear search for the first entry whose setTime parses to the same instant as c.
    	// compareTo compares full millisecond times, so c must hold midnight of that day in the
    	// default time zone to match a parsed yyyy-MM-dd value. Returns -1 when nothing matches or
    	// the list is empty.
    	Calendar c2 = Calendar.getInstance();
    	for(int i = 0;i<tongjiList.size();i++){
    		 c2.setTime(DateFormatUtils.parse(tongjiList.get(i).getSetTime(), "yyyy-MM-dd"));
    		 if ( c.compareTo(c2)==0) {
    				return i;
    		}
    	}
    	return -1;
    }
	public void inflateLineChart(com.bratevio.vcanmou.statisticalreport.Income<Income.EntryByDay> incomeEntriesByDay) {
        // A non-empty series is converted and shown with item 6, the seventh entry, checked, which
        // matches the seven days requested in getIncomeByDay; the chart is then animated with
        // animateY(1500). A null or empty series falls back to an empty chart anchored on
        // mNetTime.
        if (incomeEntriesByDay != null && incomeEntriesByDay.list != null && incomeEntriesByDay.list.size() > 0) {
            List <com.bratevio.vcanmou.statisticalreport.LineChartData> lineChartDatas = incomeEntriesByDay.parseToLineChartData(context, 1);

            mLineChart.setLineChartData(lineChartDatas);
            mLineChart.setCheckedItemIndex(6);
            mLineChart.animateY(1500);
        } else {
            String date = DateFormatUtils.format(mNetTime, "yyyy-MM-dd");
            inflateEmptyLineChart(date);
        }
    }
	public boolean checkReportBusinessOpenStatus() {
		// Reads the same preference flag that gates the summary and income requests; when the flag
		// is false it also shows a toast before returning.
		boolean reportBusinessOpened = PreferenceUtils.getBoolean(context, "report_business_opened", false);
		if (!reportBusinessOpened) {
			Utils.toast(context, "未开通");
		}
		return reportBusinessOpened;
	}
	 public void inflateEmptyLineChart(String date) {
	        // Builds an Income with only start set, six days before date, so the generated series
	        // covers the seven days ending on date; a date on the 10th gives a start on the 4th.
	        // Item 6 is checked as in inflateLineChart. date must parse as yyyy-MM-dd.
	        Calendar calendar = Calendar.getInstance();

	        calendar.setTime(DateFormatUtils.parse(date, "yyyy-MM-dd"));
	        calendar.add(Calendar.DATE, -6);

	        com.bratevio.vcanmou.statisticalreport.Income<com.bratevio.vcanmou.statisticalreport.Income.EntryByDay> incomeEntriesByDay = new com.bratevio.vcanmou.statisticalreport.Income<com.bratevio.vcanmou.statisticalreport. Income.EntryByDay>();
	        incomeEntriesByDay.start = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
	        mLineChart.setLineChartData(incomeEntriesByDay.parseToLineChartData(context, 1));

	        mLineChart.setCheckedItemIndex(6);
	    }
	 
	/**
	 * 按天生成营销数据折线图
	 */
	private void generateMarketingReturnDays(MarketingReportReturnDaysJson returnDayJson) {
		// Chart looks chart line. 给线表示
		List<Line> lines = new ArrayList<Line>();
		// 几个点的集合
		List<PointValue> values = new ArrayList<PointValue>();
		
		//餐厅
		List<MarketingReportReturnDaysJson.RestaurantM.DaysR> daysR;
		//海报
		List<MarketingReportReturnDaysJson.Posters.DaysP> daysP;
		
		//判断数据是否是比较合理的
		if (returnDayJson.getRestaurant() == null) {
			// A report with no restaurant part is treated as empty. When the restaurant part
			// exists, the poster part is read as well and must be non-null.
			daysR = new ArrayList<MarketingReportReturnDaysJson.RestaurantM.DaysR>();
			daysP = new ArrayList<MarketingReportReturnDaysJson.Posters.DaysP>();
		} else {
			daysR = returnDayJson.getRestaurant().getDays();
			daysP = returnDayJson.getPosters().getDays();
		}
		
		// maxY tracks the largest value of the chosen metric and averY the Y label step; list
		// collects the X labels and listy the Y labels.
		int maxY = 0,averY = 0;
		ArrayList<AxisValue> list = new ArrayList<AxisValue>();
		ArrayList<AxisValue> listy = new ArrayList<AxisValue>();
		// Missing or empty day data draws seven points at zero, with a single Y label 0 and no X
		// labels. The six counters and arrows keep whatever they showed before.
		if(daysR == null || daysR.size() == 0){
			for (int i = 0; i < 7; ++i) {
		        values.add(new PointValue(i, 0));
		    }
			listy.add(new AxisValue(0).setLabel(""+0));
		}else{
			MarketingReportReturnDaysJson.RestaurantM rest = returnDayJson.getRestaurant();
			MarketingReportReturnDaysJson.Posters posters = returnDayJson.getPosters();
			
			// Each of the six counters shows the current total, with an up arrow when it is at
			// least the previous period's total and a down arrow otherwise; ties show up.
			// getBefore must be non-null on both parts. The first restaurant counter displays
			// getDeliverycount.
			int liulancountC = rest.getDeliverycount();
			int liulancountB =rest.getBefore().getDeliverycount();
			v_rest_total_browse_tv.setText(""+liulancountC);
			if(liulancountC >= liulancountB ){
				v_rest_total_browse_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				v_rest_total_browse_iv.setImageResource(R.drawable.data_comparison_down);
			}
			v_rest_visitor_tv.setText(""+rest.getViewcount());
			if(rest.getViewcount() >= rest.getBefore().getViewcount() ){
				v_rest_visitor_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				v_rest_visitor_iv.setImageResource(R.drawable.data_comparison_down);
			}
			v_rest_collection_tv.setText(""+rest.getIssuecount());
			if(rest.getIssuecount() >= rest.getBefore().getIssuecount() ){
				v_rest_collection_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				v_rest_collection_iv.setImageResource(R.drawable.data_comparison_down);
			}
			
			int liulancountC3 = posters.getViewcount();
			int liulancountB3 =posters.getBefore().getViewcount();
			poster_total_browse_tv.setText(""+liulancountC3);
			if(liulancountC3 >= liulancountB3 ){
				poster_total_browse_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				poster_total_browse_iv.setImageResource(R.drawable.data_comparison_down);
			}
			poster_total_forward_tv.setText(""+posters.getIssuecount());
			if(posters.getIssuecount() >= posters.getBefore().getIssuecount() ){
				poster_total_forward_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				poster_total_forward_iv.setImageResource(R.drawable.data_comparison_down);
			}
			poster_total_delivery_tv.setText(""+posters.getDeliverycount());
			if(posters.getDeliverycount() >= posters.getBefore().getDeliverycount() ){
				poster_total_delivery_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				poster_total_delivery_iv.setImageResource(R.drawable.data_comparison_down);
			}
			
			int averx = 0;
			// The metric index picks the single plotted series. Restaurant metrics 0 to 2 walk
			// daysR and poster metrics 3 to 5 walk daysP, each taking its label step from the list
			// it walks. X positions are list indices, and every averx-th index gets a month/day
			// label.
			switch (marketing_down_index) {
			case 0://餐餐浏览次数
				
				// Example: 31 days give ceil(31 / 7) = 5, so labels sit at indices 0, 5, ..., 30
				// (seven labels).
				averx = initAverPoint(daysR.size());
				if(averx == 0){
					averx =1;
				}
				for (int i = 0; i < daysR.size(); ++i) {
			        MarketingReportReturnDaysJson.RestaurantM.DaysR dayR = daysR.get(i);
			        if ( dayR.getDeliverycount()>= maxY) {
						maxY =  dayR.getDeliverycount();
					}
			        values.add(new PointValue(i,  dayR.getDeliverycount()));
			    }
				
				for (int i = 0; i < daysR.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + dataToSimplifyString(daysR.get(i).getDate())));
					}
				}
				
				break;
			case 1://餐餐访客数量
				
				averx = initAverPoint(daysR.size());
				if(averx == 0){
					averx =1;
				}
				for (int i = 0; i < daysR.size(); ++i) {
			        MarketingReportReturnDaysJson.RestaurantM.DaysR dayR = daysR.get(i);
			        if ( dayR.getViewcount()>= maxY) {
						maxY =  dayR.getViewcount();
					}
			        values.add(new PointValue(i,  dayR.getViewcount()));
			    }
				
				for (int i = 0; i < daysR.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + dataToSimplifyString(daysR.get(i).getDate())));
					}
				}
				
				break;
			case 2://餐餐收藏数量
				
				averx = initAverPoint(daysR.size());
				if(averx == 0){
					averx =1;
				}
				for (int i = 0; i < daysR.size(); ++i) {
			        MarketingReportReturnDaysJson.RestaurantM.DaysR dayR = daysR.get(i);
			        if ( dayR.getIssuecount()>= maxY) {
						maxY =  dayR.getIssuecount();
					}
			        values.add(new PointValue(i,  dayR.getIssuecount()));
			    }
				
				for (int i = 0; i < daysR.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + dataToSimplifyString(daysR.get(i).getDate())));
					}
				}
				
				break;
			case 3://海报浏览次数
				
				averx = initAverPoint(daysP.size());
				if(averx == 0){
					averx =1;
				}
				for (int i = 0; i < daysP.size(); ++i) {
			        MarketingReportReturnDaysJson.Posters.DaysP dayP = daysP.get(i);
			        if ( dayP.getViewcount()>= maxY) {
						maxY =  dayP.getViewcount();
					}
			        values.add(new PointValue(i,  dayP.getViewcount()));
			    }
				
				for (int i = 0; i < daysP.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + dataToSimplifyString(daysP.get(i).getDate())));
					}
				}
				
				break;
			case 4://海报转发
				
				averx = initAverPoint(daysP.size());
				if(averx == 0){
					averx =1;
				}
				for (int i = 0; i < daysP.size(); ++i) {
			        MarketingReportReturnDaysJson.Posters.DaysP dayP = daysP.get(i);
			        if ( dayP.getIssuecount()>= maxY) {
						maxY =  dayP.getIssuecount();
					}
			        values.add(new PointValue(i,  dayP.getIssuecount()));
			    }
				
				for (int i = 0; i < daysP.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + dataToSimplifyString(daysP.get(i).getDate())));
					}
				}
				
				break;
			case 5://海报投放数量
				
				averx = initAverPoint(daysP.size());
				if(averx == 0){
					averx =1;
				}
				for (int i = 0; i < daysP.size(); ++i) {
			        MarketingReportReturnDaysJson.Posters.DaysP dayP = daysP.get(i);
			        if ( dayP.getDeliverycount()>= maxY) {
						maxY =  dayP.getDeliverycount();
					}
			        values.add(new PointValue(i,  dayP.getDeliverycount()));
			    }
				
				for (int i = 0; i < daysP.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + dataToSimplifyString(daysP.get(i).getDate())));
					}
				}
				
				break;
			default:
				break;
			}
			
			// Y labels sit at multiples of maxY / 4, with integer division, raised to at least 1.
			// maxY 10 gives step 2 and labels 0, 2, 4, 6, 8, 10; maxY 3 gives step 0, raised to 1,
			// labelling 0 to 3; maxY 13 gives step 3, and the last label is 12.
			averY = maxY/4;
			if(averY == 0){
				averY = 1;
			}
			for (int i = 0; i <= maxY; ++i ) {
				if (i%averY ==0) {
					listy.add(new AxisValue(i).setLabel(""+i));
				}
				
			}
		}
		Axis axisX = new Axis();
		axisX.setValues(list);
		
		Axis axisY = new Axis().setHasLines(true);
		
		axisY.setValues(listy);
		axisY.setInside(true);
		
		// The marketing line uses colour slot 1 of ChartUtils.COLORS; the income generators use
		// slot 0. It is drawn cubic and filled, without point markers.
		Line line = new Line(values);
		line.setColor(ChartUtils.COLORS[1]);
        line.setCubic(true);
        line.setFilled(true);
        line.setHasLines(true);
        line.setHasPoints(false);
        lines.add(line);
				
		this.marketingLineChartData = new LineChartData(lines);
		marketingLineChartData.setAxisXBottom(axisX);
		marketingLineChartData.setAxisYLeft(axisY);

		// baseValue可以是Float.NEGATIVE_INFINITY或者Float.POSITIVE_INFINITY,这影响填充
		marketingLineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		marketingLineChartView.setLineChartData(marketingLineChartData);

        // And set initial max viewport and current viewport- remember to set viewports after data.
        Viewport v = new Viewport(marketingLineChartView.getMaximumViewport());
        // Only bottom and top are changed; left and right come from the maximum viewport after the
        // new data is set. One label step of padding goes below zero and above the maximum (maxY
        // 10 with step 2 shows -2 to 12). A zero maximum uses the fixed range -1 to 2.
        if(maxY == 0){
        	v.bottom = -1;
            v.top = 2;
        }else{
        	v.bottom = -averY;
            v.top = maxY+averY;
        }
        marketingLineChartView.setMaximumViewport(v);
        marketingLineChartView.setCurrentViewportWithAnimation(v);
	}
	
	/**
	 * 按小时生成营销数据折线图
	 */
	private void generateMarketingReturnHours(MarketingReportReturnHoursJson returnHourJson) {
		// Chart looks chart line. 给线表示
		List<Line> lines = new ArrayList<Line>();
		// 几个点的集合
		List<PointValue> values = new ArrayList<PointValue>();
		
		//餐厅
		List<MarketingReportReturnHoursJson.RestaurantM.HoursR> hoursR;
		//海报
		List<MarketingReportReturnHoursJson.Posters.HoursP> hoursP;
		
		//判断数据是否是比较合理的
		if (returnHourJson.getRestaurant() == null) {
			// Same empty-report rule as the daily version: without a restaurant part both hour
			// lists are empty; with one, the poster part must also be present.
			hoursR = new ArrayList<MarketingReportReturnHoursJson.RestaurantM.HoursR>();
			hoursP = new ArrayList<MarketingReportReturnHoursJson.Posters.HoursP>();
		} else {
			hoursR = returnHourJson.getRestaurant().getHours();
			hoursP = returnHourJson.getPosters().getHours();
		}
		
		int maxY = 0,averY = 0;
		ArrayList<AxisValue> list = new ArrayList<AxisValue>();
		// hourSize comes from the restaurant hour list and sets the X label step for every metric,
		// including the poster metrics that walk hoursP.
		int hourSize = hoursR == null ? 0 : hoursR.size();
		
		ArrayList<AxisValue> listy = new ArrayList<AxisValue>();
		if(hoursR == null || hoursR.size() == 0){
			for (int i = 0; i < 7; ++i) {
		        values.add(new PointValue(i, 0));
		    }
			listy.add(new AxisValue(0).setLabel(""+0));
		}else{
			MarketingReportReturnHoursJson.RestaurantM rest = returnHourJson.getRestaurant();
			MarketingReportReturnHoursJson.Posters posters = returnHourJson.getPosters();
			
			int liulancountC = rest.getDeliverycount();
			int liulancountB =rest.getBefore().getDeliverycount();
			v_rest_total_browse_tv.setText(""+liulancountC);
			if(liulancountC >= liulancountB ){
				v_rest_total_browse_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				v_rest_total_browse_iv.setImageResource(R.drawable.data_comparison_down);
			}
			v_rest_visitor_tv.setText(""+rest.getViewcount());
			if(rest.getViewcount() >= rest.getBefore().getViewcount() ){
				v_rest_visitor_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				v_rest_visitor_iv.setImageResource(R.drawable.data_comparison_down);
			}
			v_rest_collection_tv.setText(""+rest.getIssuecount());
			if(rest.getIssuecount() >= rest.getBefore().getIssuecount() ){
				v_rest_collection_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				v_rest_collection_iv.setImageResource(R.drawable.data_comparison_down);
			}
			
			int liulancountC3 = posters.getViewcount();
			int liulancountB3 =posters.getBefore().getViewcount();
			poster_total_browse_tv.setText(""+liulancountC3);
			if(liulancountC3 >= liulancountB3 ){
				poster_total_browse_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				poster_total_browse_iv.setImageResource(R.drawable.data_comparison_down);
			}
			poster_total_forward_tv.setText(""+posters.getIssuecount());
			if(posters.getIssuecount() >= posters.getBefore().getIssuecount() ){
				poster_total_forward_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				poster_total_forward_iv.setImageResource(R.drawable.data_comparison_down);
			}
			poster_total_delivery_tv.setText(""+posters.getDeliverycount());
			if(posters.getDeliverycount() >= posters.getBefore().getDeliverycount() ){
				poster_total_delivery_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				poster_total_delivery_iv.setImageResource(R.drawable.data_comparison_down);
			}
			
			int averx = 0;
			// Hourly charts label every hourSize / 6-th point: 24 hours give step 4 and labels at
			// indices 0, 4, ..., 20. Fewer than 6 hours give 0, which is raised to 1.
			averx = hourSize/6;
			if(averx == 0){
				averx =1;
			}
			
			switch (marketing_down_index) {
			case 0://餐餐浏览次数
				
				for (int i = 0; i < hoursR.size(); ++i) {
			        MarketingReportReturnHoursJson.RestaurantM.HoursR hourR = hoursR.get(i);
			        if ( hourR.getDeliverycount()>= maxY) {
						maxY =  hourR.getDeliverycount();
					}
			        values.add(new PointValue(i,  hourR.getDeliverycount()));
			    }
				
				for (int i = 0; i < hoursR.size(); ++i) {
					if (i%averx ==0) {
						// Hour labels are the raw getHour values, with no reformatting, unlike the
						// month/day labels of the daily charts.
						list.add(new AxisValue(i).setLabel("" + hoursR.get(i).getHour()));
					}
				}
				
				break;
			case 1://餐餐访客数量
				
				for (int i = 0; i < hoursR.size(); ++i) {
			        MarketingReportReturnHoursJson.RestaurantM.HoursR hourR = hoursR.get(i);
			        if ( hourR.getViewcount()>= maxY) {
						maxY =  hourR.getViewcount();
					}
			        values.add(new PointValue(i,  hourR.getViewcount()));
			    }
				
				for (int i = 0; i < hoursR.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + hoursR.get(i).getHour()));
					}
				}
				
				break;
			case 2://餐餐收藏数量
				
				for (int i = 0; i < hoursR.size(); ++i) {
			        MarketingReportReturnHoursJson.RestaurantM.HoursR hourR = hoursR.get(i);
			        if ( hourR.getIssuecount()>= maxY) {
						maxY =  hourR.getIssuecount();
					}
			        values.add(new PointValue(i,  hourR.getIssuecount()));
			    }
				
				for (int i = 0; i < hoursR.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + hoursR.get(i).getHour()));
					}
				}
				
				break;
			case 3://海报浏览次数
				
				for (int i = 0; i < hoursP.size(); ++i) {
			        MarketingReportReturnHoursJson.Posters.HoursP hourP = hoursP.get(i);
			        if ( hourP.getViewcount()>= maxY) {
						maxY =  hourP.getViewcount();
					}
			        values.add(new PointValue(i,  hourP.getViewcount()));
			    }
				
				for (int i = 0; i < hoursP.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + hoursP.get(i).getHour()));
					}
				}
				
				break;
			case 4://海报转发
				
				for (int i = 0; i < hoursP.size(); ++i) {
			        MarketingReportReturnHoursJson.Posters.HoursP hourP = hoursP.get(i);
			        if ( hourP.getIssuecount()>= maxY) {
						maxY =  hourP.getIssuecount();
					}
			        values.add(new PointValue(i,  hourP.getIssuecount()));
			    }
				
				for (int i = 0; i < hoursP.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + hoursP.get(i).getHour()));
					}
				}
				
				break;
			case 5://海报投放数量
				
				for (int i = 0; i < hoursP.size(); ++i) {
			        MarketingReportReturnHoursJson.Posters.HoursP hourP = hoursP.get(i);
			        if ( hourP.getDeliverycount()>= maxY) {
						maxY =  hourP.getDeliverycount();
					}
			        values.add(new PointValue(i,  hourP.getDeliverycount()));
			    }
				
				for (int i = 0; i < hoursP.size(); ++i) {
					if (i%averx ==0) {
						list.add(new AxisValue(i).setLabel("" + hoursP.get(i).getHour()));
					}
				}
				
				break;
			default:
				break;
			}
			
			// Same Y step rule as the daily chart: maxY / 4, at least 1, with labels from 0 up to
			// maxY.
			averY = maxY/4;
			if(averY == 0){
				averY = 1;
			}
			for (int i = 0; i <= maxY; ++i ) {
				if (i%averY ==0) {
					listy.add(new AxisValue(i).setLabel(""+i));
				}
				
			}
		}
		
		Axis axisX = new Axis(); 
		axisX.setValues(list);
		
		Axis axisY = new Axis().setHasLines(true);
		axisY.setValues(listy);
		axisY.setInside(true);
		
		Line line = new Line(values);
		line.setColor(ChartUtils.COLORS[1]);
        line.setCubic(true);
        line.setFilled(true);
        line.setHasLines(true);
        line.setHasPoints(false);
        lines.add(line);
				
		this.marketingLineChartData = new LineChartData(lines);
		marketingLineChartData.setAxisXBottom(axisX);
		marketingLineChartData.setAxisYLeft(axisY);

		// baseValue可以是Float.NEGATIVE_INFINITY或者Float.POSITIVE_INFINITY,这影响填充
		marketingLineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		marketingLineChartView.setLineChartData(marketingLineChartData);

        // And set initial max viewport and current viewport- remember to set viewports after data.
        Viewport v = new Viewport(marketingLineChartView.getMaximumViewport());
        // Same viewport rule as the daily chart: -1 to 2 for an all-zero series, otherwise one Y
        // step of padding on each side.
        if(maxY == 0){
        	v.bottom = -1;
            v.top = 2;
        }else{
        	v.bottom = -averY;
            v.top = maxY+averY;
        }
        marketingLineChartView.setMaximumViewport(v);
        marketingLineChartView.setCurrentViewportWithAnimation(v);
	}
	
	/**
	 * 按小时生成收入数据折线图
	 */
	private void generateDataByDay(ReportByDayJson reportByDayJson, int index) {
		// Chart looks chart line. 给线表示
		List<Line> lines = new ArrayList<Line>();
		// 几个点的集合
		List<PointValue> values = new ArrayList<PointValue>();
		
		//堂食
		List<ReportByDayJson.Eating.HourE> dayes;
		//外卖
		List<ReportByDayJson.Takeout.HourT> dayts;
		
		//判断数据是否是比较合理的
		if (reportByDayJson.getEating() == null) {
			// A report without a dine-in part is drawn as empty. When a dine-in part exists, the
			// takeout part is read as well and must be non-null.
			dayes = new ArrayList<ReportByDayJson.Eating.HourE>();
			dayts = new ArrayList<ReportByDayJson.Takeout.HourT>();
		} else {
			dayes = reportByDayJson.getEating().getHours();
			dayts = reportByDayJson.getTakeout().getHours();
		}
		
		// Two maxima are kept: maxY for integer order counts (metrics 3 to 5) and maxYF for float
		// sums (metrics 0 to 2). Only the one matching the metric grows, and index later decides
		// which of them drives the Y axis.
		int maxY = 0,averY = 0;
		float maxYF = 0;
		int averYF = 0;
		ArrayList<AxisValue> list = new ArrayList<AxisValue>();
		int hourSize = dayes == null ? 0 : dayes.size();
		
		ArrayList<AxisValue> listy = new ArrayList<AxisValue>();
		if(dayes == null || dayes.size() == 0){
			for (int i = 0; i < 7; ++i) {
		        values.add(new PointValue(i, 0));
		    }
			listy.add(new AxisValue(0).setLabel(""+0));
		}else{
			ReportByDayJson.Eating eating = reportByDayJson.getEating();
			ReportByDayJson.Takeout tackout = reportByDayJson.getTakeout();
			
			// Totals add dine-in and takeout for both the current and the previous period. The
			// texts use the default float and int string forms, so 1250.5f shows as 1250.5.
			float twoSumCurrent = eating.getSum() + tackout.getSum();
			float twoSumBefore = eating.getBefore().getSum() + tackout.getBefore().getSum();
			
			total_turnover_tv.setText(""+twoSumCurrent);
			if(twoSumCurrent >= twoSumBefore ){
				total_turnover_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				total_turnover_iv.setImageResource(R.drawable.data_comparison_down);
			}
			ts_yd_tv.setText(""+eating.getSum());
			if(eating.getSum() >= eating.getBefore().getSum() ){
				ts_yd_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				ts_yd_iv.setImageResource(R.drawable.data_comparison_down);
			}
			wm_db_tv.setText(""+tackout.getSum());
			if(tackout.getSum() >= tackout.getBefore().getSum() ){
				wm_db_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				wm_db_iv.setImageResource(R.drawable.data_comparison_down);
			}
			
			int twoCountCurrent = eating.getCount() + tackout.getCount();
			int twoCountBefore = eating.getBefore().getCount() + tackout.getBefore().getCount();
			
			total_order_tv.setText(""+twoCountCurrent);
			if(twoCountCurrent >= twoCountBefore ){
				total_order_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				total_order_iv.setImageResource(R.drawable.data_comparison_down);
			}
			ts_order_tv.setText(""+eating.getCount());
			if(eating.getCount() >= eating.getBefore().getCount() ){
				ts_order_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				ts_order_iv.setImageResource(R.drawable.data_comparison_down);
			}
			wm_db_order_tv.setText(""+tackout.getCount());
			if(tackout.getCount() >= tackout.getBefore().getCount() ){
				wm_db_order_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				wm_db_order_iv.setImageResource(R.drawable.data_comparison_down);
			}
			
			// Dine-in and takeout entries are paired by position, and the loop stops at the
			// shorter list. Extra dine-in hours get no point but still receive an X label, because
			// the label loop below walks the whole dine-in list.
			for (int i = 0; i < dayes.size(); ++i) {
		        ReportByDayJson.Eating.HourE dayE = dayes.get(i);
		        if (i>dayts.size()-1) {
					break;
				}
		        ReportByDayJson.Takeout.HourT dayT = dayts.get(i);
		        switch (input_down_index) {
				case 0://总营业额 营业额
					// Metric 0 adds both channels per hour: 80.0 dine-in and 20.5 takeout plot
					// 100.5.
					float twoSum = dayE.getSum() + dayT.getSum();
					if ( twoSum>= maxYF) {
						maxYF =  twoSum;
					}
					values.add(new PointValue(i, twoSum));
					break;
				case 1://堂食营业额
					if( dayE.getSum()>= maxYF) {
						maxYF =  dayE.getSum();
					}
					values.add(new PointValue(i,  dayE.getSum()));
					break;
				case 2://外卖销售额
					if( dayT.getSum()>= maxYF) {
						maxYF =  dayT.getSum();
					}
					values.add(new PointValue(i,  dayT.getSum()));
					break;
				case 3://总订单数
					int twoCount = dayE.getCount() + dayT.getCount();
					if ( twoCount >= maxY) {
						maxY =  twoCount;
					}
					values.add(new PointValue(i, twoCount));
					break;
				case 4://堂食订单数
					if ( dayE.getCount()>= maxY) {
						maxY =  dayE.getCount();
					}
					values.add(new PointValue(i,  dayE.getCount()));
					break;
				case 5://外卖订单数量
					if ( dayT.getCount()>= maxY) {
						maxY =  dayT.getCount();
					}
					values.add(new PointValue(i,  dayT.getCount()));
					break;
					
				default:
					break;
				}
		    }
			
			// The float step casts maxYF to int before dividing by 4: 250.7 gives 250 / 4 = 62, so
			// labels fall at 0, 62, 124, 186 and 248. Both steps are raised to at least 1 below,
			// so the modulus never divides by zero.
			averY = maxY/4;
			averYF = (int)maxYF/4;
			// The X step is hourSize / 6, at least 1: 24 hours label indices 0, 4, ..., 20 with
			// their getHour values.
			int averx = hourSize/6;
			if(averx == 0){
				averx =1;
			}
			
			for (int i = 0; i < dayes.size(); ++i) {
				if (i%averx ==0) {
					list.add(new AxisValue(i).setLabel("" + dayes.get(i).getHour()));
				}
			}
			
			if(averY == 0){
				averY = 1;
			}
			if(averYF == 0){
				averYF = 1;
			}
			
			// Index 1 labels integer steps up to maxY; index 2 labels steps up to the truncated
			// maxYF. show_date_index keeps the mode in step with the metric; a mismatched mode
			// would use the maximum that stayed 0 and give a single 0 label.
			switch (index) {
			case 1:
				for (int i = 0; i <= maxY; ++i ) {
					if (i%averY ==0) {
						listy.add(new AxisValue(i).setLabel(""+i));
					}
					
				}
				break;
			case 2:
				int max = (int)maxYF;
				for (int i = 0; i <= max; ++i ) {
					if (i%averYF ==0) {
						listy.add(new AxisValue(i).setLabel(""+i));
					}
					
				}
				break;

			default:
				break;
			}
			
		}
		
		Log.d("listySize","="+ listy.size());
		
		Axis axisX = new Axis();
		axisX.setValues(list);
		
		Axis axisY = new Axis().setHasLines(true);
		
		axisY.setValues(listy);
		axisY.setInside(true);
		
		Line line = new Line(values);
		line.setColor(ChartUtils.COLORS[0]);
        line.setCubic(true);
        line.setFilled(true);
        line.setHasLines(true);
        line.setHasPoints(false);
        lines.add(line);
				
		inComeLineChartData = new LineChartData(lines);
		inComeLineChartData.setAxisXBottom(axisX);
		inComeLineChartData.setAxisYLeft(axisY);

		// baseValue可以是Float.NEGATIVE_INFINITY或者Float.POSITIVE_INFINITY,这影响填充
		inComeLineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		inComeLineChartView.setLineChartData(inComeLineChartData);

        // And set initial max viewport and current viewport- remember to set viewports after data.
        Viewport v = new Viewport(inComeLineChartView.getMaximumViewport());
        
        // The viewport follows the same mode as the Y labels: a zero maximum gives -1 to 2,
        // otherwise one step of padding on each side. maxY 40 counts with step 10 give -10 to 50;
        // maxYF 250.7 with step 62 gives -62 to 312.
        switch (index) {
		case 1:
				 if(maxY == 0){
			        	v.bottom = -1;
			            v.top = 2;
			     } else{
			        	v.bottom = -averY;
				        v.top = maxY+averY;
			     }
			     inComeLineChartView.setMaximumViewport(v);
			     inComeLineChartView.setCurrentViewportWithAnimation(v);
			     break;
		case 2:
			 if( maxYF == 0){
		        	v.bottom = -1;
		            v.top = 2;
		     } else{
		        	v.bottom = -averYF;
			        v.top = (int)maxYF+averYF;
		     }
		     inComeLineChartView.setMaximumViewport(v);
		     inComeLineChartView.setCurrentViewportWithAnimation(v);
			 break;
		default:
			break;
		}
       
	}
	
	/**
	 * 时间修改成需要的样式
	 */
	private String dataToSimplifyString(String dateS) {
		// Turns yyyy-MM-dd into month/day without leading zeros, so a value ending in -03-05
		// becomes 3/5. A string that fails to parse prints the stack trace and returns the empty
		// string, which leaves an empty axis label. The locale does not change the result for this
		// all-numeric pattern.
		String time = "";
		SimpleDateFormat iSO8601DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd",Locale.GERMANY);
		try {
			Date d = iSO8601DATEFORMAT.parse(dateS);
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTime(d);
			int moutn = mCalendar.get(Calendar.MONTH) + 1; // 获取月份，0表示1月份  
			int day = mCalendar.get(Calendar.DATE);
			time =  moutn + "/" + day;
		} catch (ParseException e) {
			e.printStackTrace();
		}
  
		return time;
	}
	/**
	 * 按天生成收入数据折线图
	 */
	private void generateDataReturnDay(ReportReturnDayJson reportReturnDayJson,int index) {
		// Chart looks chart line. 给线表示
		List<Line> lines = new ArrayList<Line>();
		// 几个点的集合
		List<PointValue> values = new ArrayList<PointValue>();
		
		//堂食
		List<ReportReturnDayJson.Eating.DayE> dayes;
		//外卖
		List<ReportReturnDayJson.Takeout.DayT> dayts;
		
		//判断数据是否是比较合理的
		if (reportReturnDayJson.getEating() == null) {
			// Same empty-report rule as the hourly income chart: without a dine-in part both day
			// lists are empty; with one, the takeout part must also be present.
			dayes = new ArrayList<ReportReturnDayJson.Eating.DayE>();
			dayts = new ArrayList<ReportReturnDayJson.Takeout.DayT>();
		} else {
			dayes = reportReturnDayJson.getEating().getDays();
			dayts = reportReturnDayJson.getTakeout().getDays();
		}
		
		ArrayList<AxisValue> list = new ArrayList<AxisValue>();
		ArrayList<AxisValue> listy = new ArrayList<AxisValue>();
		int maxY = 0;
		float maxYF = 0;
		int averY = 0,averYF = 0;
		// hourSize is the number of dine-in days and only sets the X label step.
		int hourSize = dayes == null ? 0 : dayes.size();
			
		if(dayes == null || dayes.size() == 0){
			for (int i = 0; i < 7; ++i) {
		        values.add(new PointValue(i, 0));
		    }
			listy.add(new AxisValue(0).setLabel(""+0));
		}else{
			ReportReturnDayJson.Eating eating = reportReturnDayJson.getEating();
			ReportReturnDayJson.Takeout tackout = reportReturnDayJson.getTakeout();
			
			float twoSumCurrent = eating.getSum() + tackout.getSum();
			// Missing previous-period parts are replaced with fresh objects before they are read.
			// This changes the report object that the listener also stored in mReturnDayJson, so
			// later redraws from the cache see the filled-in parts.
			if(eating.getBefore()==null){
				eating.setBefore(new ReportReturnDayJson.Eating.BeforeE());
			}
			if(tackout.getBefore()==null){
				tackout.setBefore(new ReportReturnDayJson.Takeout.BeforeT());
			}
			float twoSumBefore = eating.getBefore().getSum() + tackout.getBefore().getSum();
			
			total_turnover_tv.setText(""+twoSumCurrent);
			if(twoSumCurrent >= twoSumBefore ){
				total_turnover_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				total_turnover_iv.setImageResource(R.drawable.data_comparison_down);
			}
			ts_yd_tv.setText(""+eating.getSum());
			if(eating.getSum() >= eating.getBefore().getSum() ){
				ts_yd_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				ts_yd_iv.setImageResource(R.drawable.data_comparison_down);
			}
			wm_db_tv.setText(""+tackout.getSum());
			if(tackout.getSum() >= tackout.getBefore().getSum() ){
				wm_db_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				wm_db_iv.setImageResource(R.drawable.data_comparison_down);
			}
			
			int twoCountCurrent = eating.getCount() + tackout.getCount();
			int twoCountBefore = eating.getBefore().getCount() + tackout.getBefore().getCount();
			
			total_order_tv.setText(""+twoCountCurrent);
			if(twoCountCurrent >= twoCountBefore ){
				total_order_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				total_order_iv.setImageResource(R.drawable.data_comparison_down);
			}
			ts_order_tv.setText(""+eating.getCount());
			if(eating.getCount() >= eating.getBefore().getCount() ){
				ts_order_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				ts_order_iv.setImageResource(R.drawable.data_comparison_down);
			}
			wm_db_order_tv.setText(""+tackout.getCount());
			if(tackout.getCount() >= tackout.getBefore().getCount() ){
				wm_db_order_iv.setImageResource(R.drawable.data_comparison_up);
			}else{
				wm_db_order_iv.setImageResource(R.drawable.data_comparison_down);
			}
			
			// Days are paired by position as in the hourly version; the loop stops at the shorter
			// of the two lists.
			for (int i = 0; i < dayes.size(); ++i) {
		        ReportReturnDayJson.Eating.DayE dayE = dayes.get(i);
		        if (i>dayts.size()-1) {
					break;
				}
		        ReportReturnDayJson.Takeout.DayT dayT = dayts.get(i);
		        switch (input_down_index) {
				case 0://总营业额 营业额
					float twoSum = dayE.getSum() + dayT.getSum();
					if ( twoSum>= maxYF) {
						maxYF =  twoSum;
					}
					values.add(new PointValue(i, twoSum));
					break;
				case 1://堂食营业额
					if( dayE.getSum()>= maxYF) {
						maxYF =  dayE.getSum();
					}
					values.add(new PointValue(i,  dayE.getSum()));
					break;
				case 2://外卖销售额
					if( dayT.getSum()>= maxYF) {
						maxYF =  dayT.getSum();
					}
					values.add(new PointValue(i,  dayT.getSum()));
					break;
				case 3://总订单数
					int twoCount = dayE.getCount() + dayT.getCount();
					if ( twoCount >= maxY) {
						maxY =  twoCount;
					}
					values.add(new PointValue(i, twoCount));
					break;
				case 4://堂食订单数
					if ( dayE.getCount()>= maxY) {
						maxY =  dayE.getCount();
					}
					values.add(new PointValue(i,  dayE.getCount()));
					break;
				case 5://外卖订单数量
					if ( dayT.getCount()>= maxY) {
						maxY =  dayT.getCount();
					}
					values.add(new PointValue(i,  dayT.getCount()));
					break;
					
				default:
					break;
				}
		    }
			averY = maxY/4;
			averYF = (int)maxYF/4;
			
			int averx = 0;
			// 30 days give step 5, labelling days 0, 5, ..., 25 with month/day text; fewer than 6
			// days label every day.
			averx = hourSize/6;
			if(averx == 0){
				averx =1;
			}
			
			for (int i = 0; i < dayes.size(); ++i) {
				if (i%averx ==0) {
					list.add(new AxisValue(i).setLabel("" + dataToSimplifyString(dayes.get(i).getDate())));
				}
			}
			
			if(averY == 0){
				averY = 1;
			}
			if(averYF == 0){
				averYF = 1;
			}
			
			// Same two Y-axis modes as generateDataByDay: 1 labels integer counts up to maxY, 2
			// labels float sums up to the truncated maxYF.
			switch (index) {
			case 1:
				for (int i = 0; i <= maxY; ++i ) {
					if (i%averY ==0) {
						listy.add(new AxisValue(i).setLabel(""+i));
					}
					
				}
				break;
			case 2:
				int max = (int)maxYF;
				for (int i = 0; i <= max; ++i ) {
					if (i%averYF ==0) {
						listy.add(new AxisValue(i).setLabel(""+i));
					}
					
				}
				break;

			default:
				break;
			}
			
		}
		
		Axis axisX = new Axis();
		axisX.setValues(list);
		
		Axis axisY = new Axis().setHasLines(true);
		axisY.setValues(listy);
		axisY.setInside(true);
		
		Line line = new Line(values);
		line.setColor(ChartUtils.COLORS[0]);
        line.setCubic(true);
        line.setFilled(true);
        line.setHasLines(true);
        line.setHasPoints(false);
        lines.add(line);
				
		inComeLineChartData = new LineChartData(lines);
		inComeLineChartData.setAxisXBottom(axisX);
		inComeLineChartData.setAxisYLeft(axisY);

		// baseValue可以是Float.NEGATIVE_INFINITY或者Float.POSITIVE_INFINITY,这影响填充
		inComeLineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		inComeLineChartView.setLineChartData(inComeLineChartData);

        // And set initial max viewport and current viewport- remember to set viewports after data.
        Viewport v = new Viewport(inComeLineChartView.getMaximumViewport());
        
        // Viewport rule identical to generateDataByDay for the chosen mode.
        switch (index) {
		case 1:
				 if(maxY == 0){
			        	v.bottom = -1;
			            v.top = 2;
			     } else{
			        	v.bottom = -averY;
				        v.top = maxY+averY;
			     }
			     inComeLineChartView.setMaximumViewport(v);
			     inComeLineChartView.setCurrentViewportWithAnimation(v);
			     break;
		case 2:
			 if( maxYF == 0){
		        	v.bottom = -1;
		            v.top = 2;
		     } else{
		        	v.bottom = -averYF;
			        v.top = (int)maxYF+averYF;
		     }
		     inComeLineChartView.setMaximumViewport(v);
		     inComeLineChartView.setCurrentViewportWithAnimation(v);
			 break;
		default:
			break;
		}
	}

	/**
	 * 生成示例营销数据折线图
	 */
	private void generateDataMakting() {

		// Chart looks chart line. 给线表示
		List<Line> lines = new ArrayList<Line>();
		// 几个点的集合
		List<PointValue> values = new ArrayList<PointValue>();
		
		// Draws a fixed sample of 28 points whose values cycle through 0 to 5 (i % 6). The label
		// step of 50 is larger than the point count, so only index 0 gets a label, 0; the other
		// axis values carry no text.
		int maxChintPoint = 28;
		int averChintPoint = 50;
		
		for (int i = 0; i < maxChintPoint; ++i) {
	        values.add(new PointValue(i, i % 6));
	    }
		
		Line line = new Line(values);
		line.setColor(ChartUtils.COLORS[1]);
        line.setCubic(true);
        line.setFilled(true);
        line.setHasLines(true);
        line.setHasPoints(false);
        lines.add(line);
				
		this.marketingLineChartData = new LineChartData(lines);
		
		Axis axisX = new Axis();
		ArrayList<AxisValue> list = new ArrayList<AxisValue>();
		for (int i = 0; i < maxChintPoint; ++i) {
			if (i%averChintPoint == 0) {
				list.add(new AxisValue(i).setLabel("" + (i*5)));
			}else{
				list.add(new AxisValue(i));
			}
		}
		
		// Five Y labels whose text is i * 100 are placed at positions 0 to 4. The viewport from -1
		// to 7 below covers the sample values 0 to 5.
		ArrayList<AxisValue> listy = new ArrayList<AxisValue>();
		for (int i = 0; i < 5; ++i) {
			listy.add(new AxisValue(i).setLabel("" + (i*100)));
		}
		
		axisX.setValues(list);
		
		Axis axisY = new Axis().setHasLines(true);
		axisY.setValues(listy);
		axisY.setInside(true);
		
		marketingLineChartData.setAxisXBottom(axisX);
		marketingLineChartData.setAxisYLeft(axisY);

		// baseValue可以是Float.NEGATIVE_INFINITY或者Float.POSITIVE_INFINITY,这影响填充
		marketingLineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		marketingLineChartView.setLineChartData(marketingLineChartData);

        Viewport v = new Viewport(marketingLineChartView.getMaximumViewport());
        v.bottom = -1;
        v.top = 7;
        marketingLineChartView.setMaximumViewport(v);
        marketingLineChartView.setCurrentViewportWithAnimation(v);
	}
	//初始化 页面
    private void initPageViewData(Context mContext){
    	// Inflates the guide layout without a parent and shows it at the bottom of root. Its
    	// callback runs initData and initRestaurant, so on this path the screen's data loads only
    	// after the popup calls back.
    	View popupWinView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_admin_leader_guide_page, null);
		AdminGuidePagePopupWindow guidePagePW = new AdminGuidePagePopupWindow(mContext, popupWinView, new AdminGuidePagePopupWindow.CallBackToHomeInterface() {
			  @Override
			  public void callBack(){
				 //加载营销Fragment初始数据
					initData(); 
					initRestaurant();//init login user(admin.accountManager) and restaurant name and admin photo
			    }
			},1);
		guidePagePW.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}
}
