/*
 * Runs each statistics, cost, card and coupon request for the current restaurant on a background
 * thread and hands the result back through a shared Android Handler. Every public method follows
 * the same sequence: checkHandler prepares the handler, a task is queued on the shared cached
 * pool, and that task builds a params object and an Api object, then calls getHttpResponse. The
 * response is posted back and handed to the listener, then logged. Most methods read the
 * restaurant id and key from preferences inside the task, so the values are taken when the task
 * runs, not when the method is called.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import com.bratevio.vcanmou.statisticalreport.ApiReportSurvey.ApiReportSurveyParams;
import com.bratevio.vcanmou.statisticalreport.ApiReportSurvey.ApiReportSurveyResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCategorySaleByDay.ApiCategorySaleByDayParams;
import com.bratevio.vcanmou.statisticalreport.ApiCategorySaleByDay.ApiCategorySaleByDayResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCategorySaleByWeek.ApiCategorySaleByWeekParams;
import com.bratevio.vcanmou.statisticalreport.ApiCategorySaleByWeek.ApiCategorySaleByWeekResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCategorySaleByMonth.ApiCategorySaleByMonthParams;
import com.bratevio.vcanmou.statisticalreport.ApiCategorySaleByMonth.ApiCategorySaleByMonthResponse;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeByDay.ApiIncomeByDayParams;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeByDay.ApiIncomeByDayResponse;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeByWeek.ApiIncomeByWeekParams;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeByWeek.ApiIncomeByWeekResponse;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeByMonth.ApiIncomeByMonthParams;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeByMonth.ApiIncomeByMonthResponse;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeDetailByDay.ApiIncomeDetailByDayParams;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeDetailByDay.ApiIncomeDetailByDayResponse;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeDetailByWeek.ApiIncomeDetailByWeekParams;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeDetailByWeek.ApiIncomeDetailByWeekResponse;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeDetailByMonth.ApiIncomeDetailByMonthParams;
import com.bratevio.vcanmou.statisticalreport.ApiIncomeDetailByMonth.ApiIncomeDetailByMonthResponse;
import com.bratevio.vcanmou.statisticalreport.ApiOrderAmountByDay.ApiOrderAmountByDayParams;
import com.bratevio.vcanmou.statisticalreport.ApiOrderAmountByDay.ApiOrderAmountByDayResponse;
import com.bratevio.vcanmou.statisticalreport.ApiOrderAmountByWeek.ApiOrderAmountByWeekParams;
import com.bratevio.vcanmou.statisticalreport.ApiOrderAmountByWeek.ApiOrderAmountByWeekResponse;
import com.bratevio.vcanmou.statisticalreport.ApiOrderAmountByMonth.ApiOrderAmountByMonthParams;
import com.bratevio.vcanmou.statisticalreport.ApiOrderAmountByMonth.ApiOrderAmountByMonthResponse;
import com.bratevio.vcanmou.statisticalreport.ApiPassengerFlowByDay.ApiPassengerFlowByDayParams;
import com.bratevio.vcanmou.statisticalreport.ApiPassengerFlowByDay.ApiPassengerFlowByDayResponse;
import com.bratevio.vcanmou.statisticalreport.ApiPassengerFlowByWeek.ApiPassengerFlowByWeekParams;
import com.bratevio.vcanmou.statisticalreport.ApiPassengerFlowByWeek.ApiPassengerFlowByWeekResponse;
import com.bratevio.vcanmou.statisticalreport.ApiPassengerFlowByMonth.ApiPassengerFlowByMonthParams;
import com.bratevio.vcanmou.statisticalreport.ApiPassengerFlowByMonth.ApiPassengerFlowByMonthResponse;
import com.bratevio.vcanmou.statisticalreport.ApiUserCard.ApiUserCardParams;
import com.bratevio.vcanmou.statisticalreport.ApiUserCard.ApiUserCardResponse;
import com.bratevio.vcanmou.statisticalreport.ApiUserCardDetail.ApiUserCardDetailParams;
import com.bratevio.vcanmou.statisticalreport.ApiUserCardDetail.ApiUserCardDetailResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCostAdd.ApiCostAddParams;
import com.bratevio.vcanmou.statisticalreport.ApiCostAdd.ApiCostAddResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCostByMonth.ApiCostByMonthParams;
import com.bratevio.vcanmou.statisticalreport.ApiCostByMonth.ApiCostByMonthResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCostChartByMonth.ApiCostChartByMonthParams;
import com.bratevio.vcanmou.statisticalreport.ApiCostChartByMonth.ApiCostChartByMonthResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCostDetail.ApiCostDetailParams;
import com.bratevio.vcanmou.statisticalreport.ApiCostDetail.ApiCostDetailResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCostDelete.ApiCostDeleteParams;
import com.bratevio.vcanmou.statisticalreport.ApiCostDelete.ApiCostDeleteResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCostUpdate.ApiCostUpdateParams;
import com.bratevio.vcanmou.statisticalreport.ApiCostUpdate.ApiCostUpdateResponse;
import com.bratevio.vcanmou.statisticalreport.ApiOpenBusiness.ApiOpenBusinessParams;
import com.bratevio.vcanmou.statisticalreport.ApiOpenBusiness.ApiOpenBusinessResponse;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantBasicInfo.ApiRestaurantBasicInfoParams;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantBasicInfo.ApiRestaurantBasicInfoResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCouponReport.ApiCouponReportParams;
import com.bratevio.vcanmou.statisticalreport.ApiCouponReport.ApiCouponReportResponse;
import com.bratevio.vcanmou.statisticalreport.ApiCouponQRCode.ApiCouponQRCodeParams;
import com.bratevio.vcanmou.statisticalreport.ApiCouponQRCode.ApiCouponQRCodeResponse;

/**
 * 
 * 页面访问控制器
 *
 */
public class HttpRequestController
{
	/**
	 * Log tag for the Log.i line that every method writes after its listener has been called.
	 */
	private static final String TAG = "HttpRequestController";
	
	/**
	 * One pool is shared by every request. A cached pool reuses idle threads and starts new ones
	 * when none are free, so overlapping calls run in parallel. Their listeners may fire in a
	 * different order from the calls.
	 */
	private static final ThreadPoolExecutor mThreadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
	
	/**
	 * Shared by all methods and created once by checkHandler. Every result is posted here, so
	 * listeners run on the thread whose Looper this handler was bound to when it was created.
	 */
	private static Handler mHandler = null;
	
	/**
	 * Private constructor: the class is only a holder for static request methods.
	 */
	private HttpRequestController() 
	{
		
	}
	
	/**
	 * Creates the shared handler on first use, from the thread that calls a public method. It must
	 * run before the task is queued, because the worker thread posts through mHandler.
	 */
	private static void checkHandler()
	{
		try {
			// The no-argument Handler constructor binds to the calling thread's Looper and throws
			// if that thread has none. After the first success, later calls from any thread keep
			// the same handler.
			if ( mHandler == null ) mHandler = new Handler();
		}catch(Exception e) {
			// If creation fails, the field goes back to null, so a later call from a thread with a
			// Looper can create the handler.
			mHandler = null;
		}
	}
	
	/**
	 * datetype is passed to the ApiReportSurvey constructor rather than into the params, while
	 * date goes into the params with the restaurant id and key. Context, date and datetype are
	 * captured by the anonymous task, so they must stay effectively final.
	 */
	public static void getReportSurvey(final Context context, int datetype, String date, final HttpResponseListener<ApiReportSurveyResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				// The restaurant id falls back to -1 when no preference is stored. Both values are
				// read on the worker thread each time the task runs.
				ApiReportSurveyParams params = new ApiReportSurveyParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), date);
				ApiReportSurvey api = new ApiReportSurvey(context, datetype, params);
				
				// getHttpResponse returns its result directly, so it runs on the pool thread and
				// the calling thread is not held while the request is made.
				final ApiReportSurveyResponse response = api.getHttpResponse();
				// Passes the response across to the handler's thread. The response variable is
				// final so the inner Runnable can capture it.
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						// The listener gets the response before the log line runs, so logging
						// cannot delay or change what the caller receives.
						listener.onResult(response);
						// Concatenating with an empty string makes the log print the text "null"
						// when reportSurvey is unset, instead of calling toString on it.
						Log.i(TAG, ""+response.reportSurvey);
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Daily category sales: date and length go into the params after the restaurant id and key.
	 * The response field is checked for null before logging, because toString is called on it
	 * directly.
	 */
	public static void getCategorySaleByDay(final Context context, String date, final int length, final HttpResponseListener<ApiCategorySaleByDayResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiCategorySaleByDayParams params = new ApiCategorySaleByDayParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), date, length);
				ApiCategorySaleByDay api = new ApiCategorySaleByDay(context, params);
				
				final ApiCategorySaleByDayResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						// Without this null check, toString would be called on a missing entry
						// list after the listener has already run.
						if(response.categorySaleEntriesByDay != null)
							Log.i(TAG,response.categorySaleEntriesByDay.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Same flow as the daily version, but the period is given as a week string instead of a date.
	 */
	public static void getCategorySaleByWeek(final Context context, String week, final int length, final HttpResponseListener<ApiCategorySaleByWeekResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiCategorySaleByWeekParams params = new ApiCategorySaleByWeekParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), week, length);
				ApiCategorySaleByWeek api = new ApiCategorySaleByWeek(context, params);
				
				final ApiCategorySaleByWeekResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.categorySaleEntriesByWeek != null)
							Log.i(TAG,response.categorySaleEntriesByWeek.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Monthly form: the period is given as separate year and month ints, followed by length,
	 * instead of a single string.
	 */
	public static void getCategorySaleByMonth(final Context context, int year, int month, final int length, final HttpResponseListener<ApiCategorySaleByMonthResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiCategorySaleByMonthParams params = new ApiCategorySaleByMonthParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), year, month, length);
				ApiCategorySaleByMonth api = new ApiCategorySaleByMonth(context, params);
				
				final ApiCategorySaleByMonthResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.categorySaleEntriesByMonth != null)
							Log.i(TAG,response.categorySaleEntriesByMonth.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Daily income series with the same parameter layout as getCategorySaleByDay: id, key, date,
	 * length.
	 */
	public static void getIncomeByDay(final Context context, String date, final int length, final HttpResponseListener<ApiIncomeByDayResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiIncomeByDayParams params = new ApiIncomeByDayParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), date, length);
				ApiIncomeByDay api = new ApiIncomeByDay(context, params);
				
				final ApiIncomeByDayResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.incomeEntriesByDay != null)
							Log.i(TAG,response.incomeEntriesByDay.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Weekly income series, keyed by a week string and length.
	 */
	public static void getIncomeByWeek(final Context context, String week, final int length, final HttpResponseListener<ApiIncomeByWeekResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiIncomeByWeekParams params = new ApiIncomeByWeekParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), week, length);
				ApiIncomeByWeek api = new ApiIncomeByWeek(context, params);
				
				final ApiIncomeByWeekResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.incomeEntriesByWeek != null)
							Log.i(TAG,response.incomeEntriesByWeek.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Monthly income series: year, month and length, in that order after the restaurant id and
	 * key.
	 */
	public static void getIncomeByMonth(final Context context, int year, int month, final int length, final HttpResponseListener<ApiIncomeByMonthResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiIncomeByMonthParams params = new ApiIncomeByMonthParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), year, month, length);
				ApiIncomeByMonth api = new ApiIncomeByMonth(context, params);
				
				final ApiIncomeByMonthResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						// Same null guard as the other series methods, since the entry list is
						// logged with toString.
						if(response.incomeEntriesByMonth != null)
							Log.i(TAG,response.incomeEntriesByMonth.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * The detail variants take no length, so the params hold only the restaurant id, key and one
	 * period value.
	 */
	public static void getIncomeDetailByDay(final Context context, String date, final HttpResponseListener<ApiIncomeDetailByDayResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiIncomeDetailByDayParams params = new ApiIncomeDetailByDayParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), date);
				ApiIncomeDetailByDay api = new ApiIncomeDetailByDay(context, params);
				
				final ApiIncomeDetailByDayResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.incomeDetailEntriesByDay != null)
							Log.i(TAG,response.incomeDetailEntriesByDay.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Weekly income detail: only the week string follows the restaurant id and key.
	 */
	public static void getIncomeDetailByWeek(final Context context, String week, final HttpResponseListener<ApiIncomeDetailByWeekResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiIncomeDetailByWeekParams params = new ApiIncomeDetailByWeekParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), week);
				ApiIncomeDetailByWeek api = new ApiIncomeDetailByWeek(context, params);
				
				final ApiIncomeDetailByWeekResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.incomeDetailEntriesByWeek != null)
							Log.i(TAG,response.incomeDetailEntriesByWeek.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Monthly income detail: only year and month follow the restaurant id and key.
	 */
	public static void getIncomeDetailByMonth(final Context context, int year, int month, final HttpResponseListener<ApiIncomeDetailByMonthResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiIncomeDetailByMonthParams params = new ApiIncomeDetailByMonthParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), year, month);
				ApiIncomeDetailByMonth api = new ApiIncomeDetailByMonth(context, params);
				
				final ApiIncomeDetailByMonthResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.incomeDetailEntriesByMonth != null)
							Log.i(TAG,response.incomeDetailEntriesByMonth.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Daily order amounts, built and delivered exactly like the other day-plus-length series.
	 */
	public static void getOrderAmountByDay(final Context context, String date, final int length, final HttpResponseListener<ApiOrderAmountByDayResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiOrderAmountByDayParams params = new ApiOrderAmountByDayParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), date, length);
				ApiOrderAmountByDay api = new ApiOrderAmountByDay(context, params);
				
				final ApiOrderAmountByDayResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.orderAmountEntriesByDay != null)
							Log.i(TAG,response.orderAmountEntriesByDay.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Weekly order amounts, keyed by a week string and length.
	 */
	public static void getOrderAmountByWeek(final Context context, String week, final int length, final HttpResponseListener<ApiOrderAmountByWeekResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiOrderAmountByWeekParams params = new ApiOrderAmountByWeekParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), week, length);
				ApiOrderAmountByWeek api = new ApiOrderAmountByWeek(context, params);
				
				final ApiOrderAmountByWeekResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.orderAmountEntriesByWeek != null)
							Log.i(TAG,response.orderAmountEntriesByWeek.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Monthly order amounts: year, month and length.
	 */
	public static void getOrderAmountByMonth(final Context context, int year, int month, final int length, final HttpResponseListener<ApiOrderAmountByMonthResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiOrderAmountByMonthParams params = new ApiOrderAmountByMonthParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), year, month, length);
				ApiOrderAmountByMonth api = new ApiOrderAmountByMonth(context, params);
				
				final ApiOrderAmountByMonthResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.orderAmountEntriesByMonth != null)
							Log.i(TAG,response.orderAmountEntriesByMonth.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Daily passenger flow, using the same id, key, date and length layout.
	 */
	public static void getPassengerFlowByDay(final Context context, String date, final int length, final HttpResponseListener<ApiPassengerFlowByDayResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiPassengerFlowByDayParams params = new ApiPassengerFlowByDayParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), date, length);
				ApiPassengerFlowByDay api = new ApiPassengerFlowByDay(context, params);
				
				final ApiPassengerFlowByDayResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.passengerFlowEntriesByDay != null)
							Log.i(TAG,response.passengerFlowEntriesByDay.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Weekly passenger flow, keyed by a week string and length.
	 */
	public static void getPassengerFlowByWeek(final Context context, String week, final int length, final HttpResponseListener<ApiPassengerFlowByWeekResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiPassengerFlowByWeekParams params = new ApiPassengerFlowByWeekParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), week, length);
				ApiPassengerFlowByWeek api = new ApiPassengerFlowByWeek(context, params);
				
				final ApiPassengerFlowByWeekResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.passengerFlowEntriesByWeek != null)
							Log.i(TAG,response.passengerFlowEntriesByWeek.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Monthly passenger flow: year, month and length after the credentials.
	 */
	public static void getPassengerFlowByMonth(final Context context, int year, int month, final int length, final HttpResponseListener<ApiPassengerFlowByMonthResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiPassengerFlowByMonthParams params = new ApiPassengerFlowByMonthParams( PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), year, month, length);
				ApiPassengerFlowByMonth api = new ApiPassengerFlowByMonth(context, params);
				
				final ApiPassengerFlowByMonthResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						if(response.passengerFlowEntriesByMonth != null)
							Log.i(TAG,response.passengerFlowEntriesByMonth.toString());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Unlike the report methods, this sends no restaurant key. The params get a fixed first
	 * argument of 1, then the caller's length and id, and the stored restaurant id goes last.
	 */
	public static void getUserCards(final Context context, int length, int id, final HttpResponseListener<ApiUserCardResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				// The argument order here differs from the report params, where the restaurant id
				// comes first. Keep it in step with the ApiUserCardParams constructor.
				ApiUserCardParams params = new ApiUserCardParams( 1, length, id, PreferenceUtils.getInt(context, "restaurant_id", -1));
				ApiUserCard api = new ApiUserCard(context, params);
				
				final ApiUserCardResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						// Logs the list by concatenation, so a missing list is printed as "null".
						Log.i(TAG,""+response.list);
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Only the card id is sent. No restaurant id or key is read from preferences for this request.
	 */
	public static void getUserCardDetail(final Context context, int card_id, final HttpResponseListener<ApiUserCardDetailResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiUserCardDetailParams params = new ApiUserCardDetailParams(card_id);
				ApiUserCardDetail api = new ApiUserCardDetail(context, params);
				
				final ApiUserCardDetailResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.card);
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Date, type, amount and remark are passed through as strings, unchanged. The log shows only
	 * the return code from getRetCode, not any data.
	 */
	public static void addCost(final Context context, String date, String type, String sum, String remark, final HttpResponseListener<ApiCostAddResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				// Fields are passed in the order restaurant id, key, date, type, sum, remark.
				// Swapping the string arguments would not be caught by the compiler.
				ApiCostAddParams params = new ApiCostAddParams(PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), date,  type, sum, remark);
				ApiCostAdd api = new ApiCostAdd(context, params);
				
				final ApiCostAddResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.getRetCode());
					}
				});		
				
			}
			
		});
	}

	/**
	 * Monthly cost list: year, month and length follow the credentials, and costsByMonth is logged
	 * by concatenation.
	 */
	public static void getCostByMonth(final Context context, int year, int month, int length, final HttpResponseListener<ApiCostByMonthResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiCostByMonthParams params = new ApiCostByMonthParams(PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), year, month, length);
				ApiCostByMonth api = new ApiCostByMonth(context, params);
				
				final ApiCostByMonthResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.costsByMonth);
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Takes the same inputs as getCostByMonth, but goes through a separate Api class and logs the
	 * costChart field.
	 */
	public static void getCostChartByMonth(final Context context, int year, int month, int length, final HttpResponseListener<ApiCostChartByMonthResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiCostChartByMonthParams params = new ApiCostChartByMonthParams(PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), year, month, length);
				ApiCostChartByMonth api = new ApiCostChartByMonth(context, params);
				
				final ApiCostChartByMonthResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.costChart);
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Looks up a single cost entry by costid, scoped by the stored restaurant id and key.
	 */
	public static void getCostDetail(final Context context, int costid, final HttpResponseListener<ApiCostDetailResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiCostDetailParams params = new ApiCostDetailParams(PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), costid);
				ApiCostDetail api = new ApiCostDetail(context, params);
				
				final ApiCostDetailResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.costDetail);
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Deletes by costid using the same credentials. Only the return code is logged, so the
	 * listener must check it to know whether the delete succeeded.
	 */
	public static void deleteCostDetail(final Context context, int costid, final HttpResponseListener<ApiCostDeleteResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiCostDeleteParams params = new ApiCostDeleteParams(PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), costid);
				ApiCostDelete api = new ApiCostDelete(context, params);
				
				final ApiCostDeleteResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.getRetCode());
					}
				});		
				
			}
			
		});
	}

	/**
	 * All new values are passed as strings after costid, in the order date, type, sum, remark.
	 * They are all sent to ApiCostUpdate as given.
	 */
	public static void updateCostDetail(final Context context, int costid, String newcostdate, String newcosttype, String newcostsum,  String newcostremark, final HttpResponseListener<ApiCostUpdateResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				// As in addCost, the four strings share one type, so their order in this
				// constructor call is the only thing that keeps each value in the right field.
				ApiCostUpdateParams params = new ApiCostUpdateParams(PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), costid, newcostdate, newcosttype, newcostsum, newcostremark);
				ApiCostUpdate api = new ApiCostUpdate(context, params);
				
				final ApiCostUpdateResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.getRetCode());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * modulecode goes to the ApiOpenBusiness constructor, not into the params. The params hold
	 * only the credentials and the owner phone string.
	 */
	public static void openBusiness(final Context context, int modulecode, String ownertel, final HttpResponseListener<ApiOpenBusinessResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiOpenBusinessParams params = new ApiOpenBusinessParams(PreferenceUtils.getInt(context, "restaurant_id", -1), PreferenceUtils.getString(context, "restaurant_key", ""), ownertel);
				ApiOpenBusiness api = new ApiOpenBusiness(context, modulecode, params);
				
				final ApiOpenBusinessResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.getRetCode());
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * The shop id comes from the caller, not from preferences, so this can query a restaurant
	 * other than the stored one.
	 */
	public static void getRestaurantBasicInfo(final Context context, int shopId, final HttpResponseListener<ApiRestaurantBasicInfoResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiRestaurantBasicInfoParams params = new ApiRestaurantBasicInfoParams(shopId);
				ApiRestaurantBasicInfo api = new ApiRestaurantBasicInfo(context, params);
				
				final ApiRestaurantBasicInfoResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.restaurantBasicInfo);
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Sends the stored restaurant id with an end date, a date type and a length, but no restaurant
	 * key.
	 */
	public static void getCouponReport(final Context context, String enddate, int datetype, int datelength, final HttpResponseListener<ApiCouponReportResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				// Argument order is id, enddate, datetype, datelength. The two trailing ints can
				// be swapped without a compile error.
				ApiCouponReportParams params = new ApiCouponReportParams(PreferenceUtils.getInt(context, "restaurant_id", -1), enddate, datetype, datelength);
				ApiCouponReport api = new ApiCouponReport(context, params);
				
				final ApiCouponReportResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.couponReport);
					}
				});		
				
			}
			
		});
	}
	
	/**
	 * Needs no input besides the context. Only the stored restaurant id is sent, and the
	 * shopqrcodeImg field of the response is logged.
	 */
	public static void getCouponQRCode(final Context context, final HttpResponseListener<ApiCouponQRCodeResponse> listener)
	{
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable(){
			@Override
			public void run() {
				ApiCouponQRCodeParams params = new ApiCouponQRCodeParams(PreferenceUtils.getInt(context, "restaurant_id", -1));
				ApiCouponQRCode api = new ApiCouponQRCode(context, params);
				
				final ApiCouponQRCodeResponse response = api.getHttpResponse();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						listener.onResult(response);
						Log.i(TAG,""+response.shopqrcodeImg);
					}
				});		
				
			}
			
		});
	}
}
