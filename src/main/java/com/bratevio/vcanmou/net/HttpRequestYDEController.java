/*
 * Runs each restaurant-backend request off the calling thread and hands its typed response back on
 * the thread whose Looper created the shared Handler. Each public method takes the same path:
 * checkHandler makes sure the static Handler exists, and a task goes to the static cached thread
 * pool. That task builds the request's params object from the caller's Hashtable, builds the
 * matching Api object with the Context, and calls getHttpResponse, which blocks the pool thread.
 * The response is then posted through the Handler to the listener, and its return code is logged.
 * The first call must come from a thread with a Looper, normally the main thread.
 */
package com.bratevio.vcanmou.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bratevio.vcanmou.net.ydeapi.ApiAddEatingDish;
import com.bratevio.vcanmou.net.ydeapi.ApiAddEatingOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiDCBAddCharge;
import com.bratevio.vcanmou.net.ydeapi.ApiDCBCashPayScan;
import com.bratevio.vcanmou.net.ydeapi.ApiDCBPayWechatScan;
import com.bratevio.vcanmou.net.ydeapi.ApiGetAheadOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetAllEatingOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetBookingOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetCurrenrOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetDCBDish;
import com.bratevio.vcanmou.net.ydeapi.ApiGetDCBHistoryOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetDCBMyOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetEatingOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetTackOutOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiRestaurantPermissions;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchDCBDish;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchDishShowTypeList;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchDishTypeList;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchZhuoTai;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchZhuoTaiType;
import com.bratevio.vcanmou.net.ydeapi.ApiStatenotifyTackOut;
import com.bratevio.vcanmou.net.ydeapi.ApiUptBookingOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEGetRestaurant;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEReportByCustom;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEReportByDay;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEReportByMonth;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEReportByWeek;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEUpLoadImage;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEUptRestaurant;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEUptUserAccount;

import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Holds no instance state; all members are static, so every caller in the process shares one
 * thread pool and one Handler.
 */
public class HttpRequestYDEController {
    /**
     * Tag for the info-level log line that each request writes with its return code after the
     * listener has run.
     */
    private final static String TAG = "HttpRequestController";

    /**
     * Private so the class is never instantiated; callers use the static request methods only.
     */
    private HttpRequestYDEController() {}

    //获取当前订单
    public static void getCurrenrOrder(final Context context, final Hashtable<String, String> mTable, final HttpResponseListener<ApiGetCurrenrOrder.ApiGetCurrenrOrderResponse> listener){
        // Runs on the caller's thread before any work is queued, so a Handler that does not exist
        // yet is bound to this thread's Looper and not to a pool thread.
        checkHandler();
        // Returns at once and the request runs later on a pool thread, so the caller must not
        // expect the response to exist when this method returns.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Traced example: a call from the main thread with a table of query fields first
                // creates the Handler on the main Looper and queues this task, and here, on the
                // pool thread, the params object is built from that table.
                ApiGetCurrenrOrder.ApiGetCurrenrOrderParams params =
                        new ApiGetCurrenrOrder.ApiGetCurrenrOrderParams(mTable);
                ApiGetCurrenrOrder httpApi = new ApiGetCurrenrOrder(context, params);
                // Blocks only the pool thread until the request completes; the result is kept in a
                // final local so that the posted Runnable can capture it.
                final ApiGetCurrenrOrder.ApiGetCurrenrOrderResponse response = httpApi.getHttpResponse();
                // Hands the response to the Handler's thread, the main thread in the traced
                // example, where it runs after any messages already queued there.
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener runs before the log line, so if the listener throws, the
                        // exception surfaces on the Handler's thread and the return code is not
                        // logged.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取就餐订单
    public static void getEatingOrder(final Context context, final Hashtable<String, String> mTable, final HttpResponseListener<ApiGetEatingOrder.ApiGetEatingOrderResponse> listener){
        checkHandler();
        // The listener's type argument must be the response type of the matching Api class, so the
        // compiler rejects pairing this call with a listener written for another request.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The table is read here on the worker thread, not at call time, so entries the
                // caller changes after making the call can still be seen by the request.
                ApiGetEatingOrder.ApiGetEatingOrderParams params =
                        new ApiGetEatingOrder.ApiGetEatingOrderParams(mTable);
                ApiGetEatingOrder httpApi = new ApiGetEatingOrder(context, params);
                final ApiGetEatingOrder.ApiGetEatingOrderResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取外卖订单
    public static void getTackOutOrder(final Context context, final Hashtable<String, String> mTable,
                                       final HttpResponseListener<ApiGetTackOutOrder.ApiGetTackOutOrderResponse> listener){
        checkHandler();
        // Each call queues its own task, so a second call made before the first finishes runs in
        // parallel on another thread. The two listeners then fire in completion order, not call
        // order.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiGetTackOutOrder.ApiGetTackOutOrderParams params =
                        new ApiGetTackOutOrder.ApiGetTackOutOrderParams(mTable);
                // A new Api object is made for each call and is dropped after the response is
                // taken, so no request state carries over from one call to the next.
                ApiGetTackOutOrder httpApi = new ApiGetTackOutOrder(context, params);
                final ApiGetTackOutOrder.ApiGetTackOutOrderResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //获取预定订单
    public static void getBookingOrder(final Context context, final Hashtable<String, String> mTable,
                                       final HttpResponseListener<ApiGetBookingOrder.ApiGetBookingOrderResponse> listener){
        checkHandler();
        // The parameters are final so that the anonymous Runnable, which outlives this method, can
        // capture them. The pool field, although declared lower in the class, is set during class
        // initialization, before any static method runs.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiGetBookingOrder.ApiGetBookingOrderParams params =
                        new ApiGetBookingOrder.ApiGetBookingOrderParams(mTable);
                ApiGetBookingOrder httpApi = new ApiGetBookingOrder(context, params);
                // getHttpResponse is called with no try block, so it declares no checked
                // exception. An unchecked exception thrown here ends this task on the pool thread,
                // and the listener is not called.
                final ApiGetBookingOrder.ApiGetBookingOrderResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //获取点菜宝菜品
    public static void getDCBDish(final Context context, final Hashtable<String, String> mTable,
                                  final HttpResponseListener<ApiGetDCBDish.ApiGetDCBDishResponse> listener){
        checkHandler();
        // The cached pool reuses an idle thread if one exists and otherwise starts a new one, so a
        // burst of calls can run as many threads as there are requests in flight.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiGetDCBDish.ApiGetDCBDishParams params =
                        new ApiGetDCBDish.ApiGetDCBDishParams(mTable);
                ApiGetDCBDish httpApi = new ApiGetDCBDish(context, params);
                final ApiGetDCBDish.ApiGetDCBDishResponse response = httpApi.getHttpResponse();
                // The boolean returned by post is ignored; if the Handler's Looper has already
                // quit, the Runnable is dropped and the listener never runs.
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //添加就餐订单
    public static void addEatingOrder(final Context context, final Hashtable<String, String> mTable,
                               final HttpResponseListener<ApiAddEatingOrder.ApiAddEatingOrderResponse> listener){
        checkHandler();
        // Results arrive asynchronously and in no fixed order, so a follow-up request that depends
        // on this one, such as reloading the order, belongs inside the listener rather than right
        // after this call.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiAddEatingOrder.ApiAddEatingOrderParams params =
                        new ApiAddEatingOrder.ApiAddEatingOrderParams(mTable);
                ApiAddEatingOrder httpApi = new ApiAddEatingOrder(context, params);
                final ApiAddEatingOrder.ApiAddEatingOrderResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the Handler's thread; when that thread is the main thread, the
                        // listener may update views directly.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }
    //搜索点菜宝菜品
    public static void searchDCBDish(final Context context, final Hashtable<String, String> mTable,
                                    final HttpResponseListener<ApiSearchDCBDish.ApiSearchDCBDishResponse> listener){
        checkHandler();
        // The task captures the Context and holds it until the request finishes, so whatever
        // object is passed as the Context stays reachable for that long.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSearchDCBDish.ApiSearchDCBDishParams params =
                        new ApiSearchDCBDish.ApiSearchDCBDishParams(mTable);
                ApiSearchDCBDish httpApi = new ApiSearchDCBDish(context, params);
                // The response's contents, including what getRetCode returns, are set by the Api
                // class; this method only forwards the response.
                final ApiSearchDCBDish.ApiSearchDCBDishResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }
    //搜索桌台
    public static void searchZhuoTai(final Context context, final Hashtable<String, String> mTable,
                                     final HttpResponseListener<ApiSearchZhuoTai.ApiSearchZhuoTaiResponse> listener){
        checkHandler();
        // Uses the same dispatch as every other request method here; only the Api class, its
        // params type and its response type differ. A new request is added by copying one method
        // and swapping those three types.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSearchZhuoTai.ApiSearchZhuoTaiParams params =
                        new ApiSearchZhuoTai.ApiSearchZhuoTaiParams(mTable);
                ApiSearchZhuoTai httpApi = new ApiSearchZhuoTai(context, params);
                final ApiSearchZhuoTai.ApiSearchZhuoTaiResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        // Concatenating with the empty string turns the return code into text
                        // whatever its type; if it is an object reference that is null, the log
                        // shows the text null.
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //搜索桌台类型
    public static void searchZhuoTaiType(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiSearchZhuoTaiType.ApiSearchZhuoTaiTypeResponse> listener){
        // Cheap after the first call: once the Handler exists, the null check skips creating
        // another.
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSearchZhuoTaiType.ApiSearchZhuoTaiTypeParams params =
                        new ApiSearchZhuoTaiType.ApiSearchZhuoTaiTypeParams(mTable);
                ApiSearchZhuoTaiType httpApi = new ApiSearchZhuoTaiType(context, params);
                final ApiSearchZhuoTaiType.ApiSearchZhuoTaiTypeResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //状态变化-外卖
    public static void statenotifyTackOut(final Context context, final Hashtable<String, String> mTable,
                                          final HttpResponseListener<ApiStatenotifyTackOut.ApiStatenotifyTackOutResponse> listener){
        checkHandler();
        // This method returns nothing to the caller, so whether the state change succeeded is
        // known only from the response handed to the listener.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiStatenotifyTackOut.ApiStatenotifyTackOutParams params =
                        new ApiStatenotifyTackOut.ApiStatenotifyTackOutParams(mTable);
                ApiStatenotifyTackOut httpApi = new ApiStatenotifyTackOut(context, params);
                final ApiStatenotifyTackOut.ApiStatenotifyTackOutResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }
    //修改预定订单
    public static void uptBookingOrder(final Context context, final Hashtable<String, String> mTable,
                                          final HttpResponseListener<ApiUptBookingOrder.ApiUptBookingOrderResponse> listener){
        checkHandler();
        // No cancel handle is kept. Once queued, the update runs to completion, and the listener
        // is still called when the response arrives, even if the caller no longer needs it.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiUptBookingOrder.ApiUptBookingOrderParams params =
                        new ApiUptBookingOrder.ApiUptBookingOrderParams(mTable);
                ApiUptBookingOrder httpApi = new ApiUptBookingOrder(context, params);
                final ApiUptBookingOrder.ApiUptBookingOrderResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //搜索菜品类型列表
    public static void searchDishTypeList(final Context context, final Hashtable<String, String> mTable,
                                  final HttpResponseListener<ApiSearchDishTypeList.ApiSearchDishTypeListResponse> listener){
        checkHandler();
        // Lookups share the one pool with write requests, but a slow request does not hold up the
        // others, because the cached pool starts a new thread rather than queuing the task.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSearchDishTypeList.ApiSearchDishTypeListParams params =
                        new ApiSearchDishTypeList.ApiSearchDishTypeListParams(mTable);
                ApiSearchDishTypeList httpApi = new ApiSearchDishTypeList(context, params);
                final ApiSearchDishTypeList.ApiSearchDishTypeListResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //搜索菜品展示类型列表
    public static void searchDishShowTypeList(final Context context, final Hashtable<String, String> mTable,
                                          final HttpResponseListener<ApiSearchDishShowTypeList.ApiSearchDishShowTypeListResponse> listener){
        checkHandler();
        // The table is passed on without any check on its keys or on whether it is empty; this
        // class itself validates nothing.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSearchDishShowTypeList.ApiSearchDishShowTypeListParams params =
                        new ApiSearchDishShowTypeList.ApiSearchDishShowTypeListParams(mTable);
                ApiSearchDishShowTypeList httpApi = new ApiSearchDishShowTypeList(context, params);
                final ApiSearchDishShowTypeList.ApiSearchDishShowTypeListResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //点菜宝-我的点菜
    public static void getDCBMyOrder(final Context context, final Hashtable<String, String> mTable,
                                        final HttpResponseListener<ApiGetDCBMyOrder.ApiGetDCBMyOrderResponse> listener){
        checkHandler();
        // checkHandler must run on the caller's thread before this point. Moving it inside the
        // task would try to bind the Handler to a pool thread, which has no Looper, so creation
        // would fail there.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiGetDCBMyOrder.ApiGetDCBMyOrderParams params =
                        new ApiGetDCBMyOrder.ApiGetDCBMyOrderParams(mTable);
                ApiGetDCBMyOrder httpApi = new ApiGetDCBMyOrder(context, params);
                final ApiGetDCBMyOrder.ApiGetDCBMyOrderResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }
    //点菜宝-历史订单
    public static void getDCBHistoryOrder(final Context context, final Hashtable<String, String> mTable,
                                     final HttpResponseListener<ApiGetDCBHistoryOrder.ApiGetDCBHistoryOrderResponse> listener){
        checkHandler();
        // This class sets no timeout, so how long the pool thread waits is decided inside the Api
        // class.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiGetDCBHistoryOrder.ApiGetDCBHistoryOrderParams params =
                        new ApiGetDCBHistoryOrder.ApiGetDCBHistoryOrderParams(mTable);
                ApiGetDCBHistoryOrder httpApi = new ApiGetDCBHistoryOrder(context, params);
                final ApiGetDCBHistoryOrder.ApiGetDCBHistoryOrderResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //获取所有就餐订单
    public static void getAllEatingOrder(final Context context, final Hashtable<String, String> mTable,
                                          final HttpResponseListener<ApiGetAllEatingOrder.ApiGetAllEatingOrderResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiGetAllEatingOrder.ApiGetAllEatingOrderParams params =
                        new ApiGetAllEatingOrder.ApiGetAllEatingOrderParams(mTable);
                ApiGetAllEatingOrder httpApi = new ApiGetAllEatingOrder(context, params);
                // The response is fetched in one blocking call and delivered whole; nothing
                // partial is posted before the request completes.
                final ApiGetAllEatingOrder.ApiGetAllEatingOrderResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //获取预点订单
    public static void getAheadOrder(final Context context, final Hashtable<String, String> mTable,
                                         final HttpResponseListener<ApiGetAheadOrder.ApiGetAheadOrderResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiGetAheadOrder.ApiGetAheadOrderParams params =
                        new ApiGetAheadOrder.ApiGetAheadOrderParams(mTable);
                ApiGetAheadOrder httpApi = new ApiGetAheadOrder(context, params);
                final ApiGetAheadOrder.ApiGetAheadOrderResponse response = httpApi.getHttpResponse();
                // The listener receives the same response object the pool thread built, and the
                // pool thread does not touch it after this post.
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //点菜宝添加费用
    public static void dCBAddCharge(final Context context, final Hashtable<String, String> mTable,
                                     final HttpResponseListener<ApiDCBAddCharge.ApiDCBAddChargeResponse> listener){
        checkHandler();
        // Nothing here detects a repeated call, so calling this twice for the same charge sends
        // two independent requests.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiDCBAddCharge.ApiDCBAddChargeParams params =
                        new ApiDCBAddCharge.ApiDCBAddChargeParams(mTable);
                ApiDCBAddCharge httpApi = new ApiDCBAddCharge(context, params);
                final ApiDCBAddCharge.ApiDCBAddChargeResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //图片上传
    public static void yDEUpLoadImage(final Context context, final Hashtable<String, String> mTable,
                                         final HttpResponseListener<ApiYDEUpLoadImage.ApiYDEUpLoadImageResponse> listener){
        checkHandler();
        // The request content comes only from the string table and the Context, so anything the
        // upload needs must reach ApiYDEUpLoadImage through those two.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiYDEUpLoadImage.ApiYDEUpLoadImageParams params =
                        new ApiYDEUpLoadImage.ApiYDEUpLoadImageParams(mTable);
                ApiYDEUpLoadImage httpApi = new ApiYDEUpLoadImage(context, params);
                final ApiYDEUpLoadImage.ApiYDEUpLoadImageResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //修改店铺信息
    public static void yDEUptRestaurant(final Context context, final Hashtable<String, String> mTable,
                                         final HttpResponseListener<ApiYDEUptRestaurant.ApiYDEUptRestaurantResponse> listener){
        checkHandler();
        // The caller learns whether the update took effect only in the listener, by reading the
        // response's return code.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiYDEUptRestaurant.ApiYDEUptRestaurantParams params =
                        new ApiYDEUptRestaurant.ApiYDEUptRestaurantParams(mTable);
                ApiYDEUptRestaurant httpApi = new ApiYDEUptRestaurant(context, params);
                final ApiYDEUptRestaurant.ApiYDEUptRestaurantResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //修改用户账号
    public static void yDEUptUserAccount(final Context context, final Hashtable<String, String> mTable,
                                        final HttpResponseListener<ApiYDEUptUserAccount.ApiYDEUptUserAccountResponse> listener){
        checkHandler();
        // Account changes follow the same fire-and-callback path, so the caller must keep any
        // state it needs for the result until the listener runs.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiYDEUptUserAccount.ApiYDEUptUserAccountParams params =
                        new ApiYDEUptUserAccount.ApiYDEUptUserAccountParams(mTable);
                ApiYDEUptUserAccount httpApi = new ApiYDEUptUserAccount(context, params);
                final ApiYDEUptUserAccount.ApiYDEUptUserAccountResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //获取店铺
    public static void yDEGetRestaurant(final Context context, final Hashtable<String, String> mTable,
                                         final HttpResponseListener<ApiYDEGetRestaurant.ApiYDEGetRestaurantResponse> listener){
        checkHandler();
        // A read-only fetch, but it still goes through the shared pool and Handler, so its result
        // reaches the caller only through the listener, like every write here.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiYDEGetRestaurant.ApiYDEGetRestaurantParams params =
                        new ApiYDEGetRestaurant.ApiYDEGetRestaurantParams(mTable);
                ApiYDEGetRestaurant httpApi = new ApiYDEGetRestaurant(context, params);
                final ApiYDEGetRestaurant.ApiYDEGetRestaurantResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //添加就餐菜品
    public static void addEatingDish(final Context context, final Hashtable<String, String> mTable,
                                         final HttpResponseListener<ApiAddEatingDish.ApiAddEatingDishResponse> listener){
        checkHandler();
        // If dishes are added while an order is being created, wait for the order request's
        // listener before calling this, because the two tasks are not ordered against each other.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiAddEatingDish.ApiAddEatingDishParams params =
                        new ApiAddEatingDish.ApiAddEatingDishParams(mTable);
                ApiAddEatingDish httpApi = new ApiAddEatingDish(context, params);
                final ApiAddEatingDish.ApiAddEatingDishResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //点菜宝微信扫码支付
    public static void dCBPayWechatScan(final Context context, final Hashtable<String, String> mTable,
                                         final HttpResponseListener<ApiDCBPayWechatScan.ApiDCBPayWechatScanResponse> listener){
        checkHandler();
        // The payment result is posted to the Handler's thread like any other response; this
        // method does nothing to wait for or confirm the payment beyond forwarding what
        // getHttpResponse returns.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiDCBPayWechatScan.ApiDCBPayWechatScanParams params =
                        new ApiDCBPayWechatScan.ApiDCBPayWechatScanParams(mTable);
                ApiDCBPayWechatScan httpApi = new ApiDCBPayWechatScan(context, params);
                final ApiDCBPayWechatScan.ApiDCBPayWechatScanResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //点菜宝现金支付
    public static void dCBCashPayScan(final Context context, final Hashtable<String, String> mTable,
                                         final HttpResponseListener<ApiDCBCashPayScan.ApiDCBCashPayScanResponse> listener){
        checkHandler();
        // Runs independently of the WeChat payment method, so two payment calls made close
        // together are both sent and each reports to its own listener.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiDCBCashPayScan.ApiDCBCashPayScanParams params =
                        new ApiDCBCashPayScan.ApiDCBCashPayScanParams(mTable);
                ApiDCBCashPayScan httpApi = new ApiDCBCashPayScan(context, params);
                final ApiDCBCashPayScan.ApiDCBCashPayScanResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //报表-按日
    public static void yDEReportByDay(final Context context, final Hashtable<String, String> mTable,
                                         final HttpResponseListener<ApiYDEReportByDay.ApiYDEReportByDayResponse> listener){
        checkHandler();
        // The four report methods differ only in their Api, params and response classes; the
        // period and range covered come from those classes and the table entries.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiYDEReportByDay.ApiYDEReportByDayParams params =
                        new ApiYDEReportByDay.ApiYDEReportByDayParams(mTable);
                ApiYDEReportByDay httpApi = new ApiYDEReportByDay(context, params);
                final ApiYDEReportByDay.ApiYDEReportByDayResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //报表-按月
    public static void yDEReportByMonth(final Context context, final Hashtable<String, String> mTable,
                                      final HttpResponseListener<ApiYDEReportByMonth.ApiYDEReportByMonthResponse> listener){
        checkHandler();
        // Each report call uses a separate pool task, so requesting the day, week and month
        // reports together runs them in parallel and their listeners fire as each one finishes.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiYDEReportByMonth.ApiYDEReportByMonthParams params =
                        new ApiYDEReportByMonth.ApiYDEReportByMonthParams(mTable);
                ApiYDEReportByMonth httpApi = new ApiYDEReportByMonth(context, params);
                final ApiYDEReportByMonth.ApiYDEReportByMonthResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //报表-按周
    public static void yDEReportByWeek(final Context context, final Hashtable<String, String> mTable,
                                        final HttpResponseListener<ApiYDEReportByWeek.ApiYDEReportByWeekResponse> listener){
        checkHandler();
        // The week report follows the same path; its listener must be typed for
        // ApiYDEReportByWeekResponse.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiYDEReportByWeek.ApiYDEReportByWeekParams params =
                        new ApiYDEReportByWeek.ApiYDEReportByWeekParams(mTable);
                ApiYDEReportByWeek httpApi = new ApiYDEReportByWeek(context, params);
                final ApiYDEReportByWeek.ApiYDEReportByWeekResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //报表-自定义时间
    public static void yDEReportByCustom(final Context context, final Hashtable<String, String> mTable,
                                      final HttpResponseListener<ApiYDEReportByCustom.ApiYDEReportByCustomResponse> listener){
        checkHandler();
        // Any custom date range reaches the request only as string entries in the table; this
        // method does not read or check them.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiYDEReportByCustom.ApiYDEReportByCustomParams params =
                        new ApiYDEReportByCustom.ApiYDEReportByCustomParams(mTable);
                ApiYDEReportByCustom httpApi = new ApiYDEReportByCustom(context, params);
                final ApiYDEReportByCustom.ApiYDEReportByCustomResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    //获取权限明细
    public static void getRestaurantPermissions(final Context context, final Hashtable<String, String> mTable,
                                                  final HttpResponseListener<ApiRestaurantPermissions.ApiRestaurantPermissionsResponse> listener){
        checkHandler();
        // The permission details arrive through the listener like every other response, so any
        // screen that depends on them must wait for that callback.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiRestaurantPermissions.ApiRestaurantPermissionsParams params =
                        new ApiRestaurantPermissions.ApiRestaurantPermissionsParams(mTable);
                ApiRestaurantPermissions httpApi = new ApiRestaurantPermissions(context, params);
                final ApiRestaurantPermissions.ApiRestaurantPermissionsResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });

    }

    /**
     * 创建全局线程池
     */
    private static final ThreadPoolExecutor mThreadPoolExecutor = (ThreadPoolExecutor) Executors
            .newCachedThreadPool();
    /**
     * 创建handler 与主线程通信
     */
    private static Handler mHandler = null;

    /**
     * Creates the shared Handler lazily with the no-argument constructor, which binds it to the
     * Looper of the calling thread. Every later response in the process is posted to that thread.
     */
    private static void checkHandler() {
        // The Handler constructor throws when the calling thread has no Looper. The catch then
        // leaves mHandler null, and a task that posts afterwards throws NullPointerException on
        // its pool thread, so its listener does not run.
        try {
            // Only the first successful call creates the Handler; later calls from other threads
            // reuse it rather than binding to their own Looper.
            if (mHandler == null) {
                mHandler = new Handler();
            }
        } catch (Exception e) {
            // Resets the field to null so that the next call tries creation again, which succeeds
            // only if it comes from a thread with a Looper.
            mHandler = null;
        }
    }
}
