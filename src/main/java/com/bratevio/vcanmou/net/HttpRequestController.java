/*
 * Each public static method here runs one server call off the main thread and hands its response
 * back on the main thread. A method first makes sure the shared main-thread Handler exists, then
 * queues a task on a shared cached thread pool. That task builds the call's params object from the
 * arguments, builds the matching Api object with the context, and calls getHttpResponse on the
 * pool thread. The response is then posted to the main looper, where the listener's onResult runs
 * and, except in getSharesDo, the return code is logged. Calls run in parallel, so callbacks
 * arrive in completion order, not call order.
 */
package com.bratevio.vcanmou.net;

import java.util.List;
import com.bratevio.vcanmou.model.AddBatchBoardInfo;
import com.bratevio.vcanmou.net.api.ApiDeletePosterPageElements;
import com.bratevio.vcanmou.net.api.ApiAddBatchBoardInfo;
import com.bratevio.vcanmou.net.api.ApiGetPosterInfoById;
import com.bratevio.vcanmou.net.api.ApiGetSharesDo;
import com.bratevio.vcanmou.net.api.ApiCenterYDERegRestUser;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratevio.vcanmou.net.api.ApiAbAccountBindsAddByTable;
import com.bratevio.vcanmou.net.api.ApiAbAccountBindsByTable;
import com.bratevio.vcanmou.net.api.ApiAddEnshrines;
import com.bratevio.vcanmou.net.api.ApiCenterAddRestaurant;
import com.bratevio.vcanmou.net.api.ApiCenterAddUser;
import com.bratevio.vcanmou.net.api.ApiCenterAuthorizeRestaurant;
import com.bratevio.vcanmou.net.api.ApiCenterCheckInfoExist;
import com.bratevio.vcanmou.net.api.ApiCenterCheckSMS;
import com.bratevio.vcanmou.net.api.ApiCenterDeleteChildUser;
import com.bratevio.vcanmou.net.api.ApiCenterGetAllChildUser;
import com.bratevio.vcanmou.net.api.ApiCenterGetValidateCode;
import com.bratevio.vcanmou.net.api.ApiCenterInitMerchantDB;
import com.bratevio.vcanmou.net.api.ApiCenterLogin;
import com.bratevio.vcanmou.net.api.ApiCenterPosterByDay;
import com.bratevio.vcanmou.net.api.ApiCenterSendSMS;
import com.bratevio.vcanmou.net.api.ApiCenterThirdPartiesBind;
import com.bratevio.vcanmou.net.api.ApiCenterUnAuthorizeRestaurant;
import com.bratevio.vcanmou.net.api.ApiCenterUptRestaurantLogo;
import com.bratevio.vcanmou.net.api.ApiCenterUptUser;
import com.bratevio.vcanmou.net.api.ApiCenterYDEAddChildUser;
import com.bratevio.vcanmou.net.api.ApiCenterYDECheckSMS;
import com.bratevio.vcanmou.net.api.ApiCenterYDEGetAccount;
import com.bratevio.vcanmou.net.api.ApiCenterYDEPhoneCheck;
import com.bratevio.vcanmou.net.api.ApiCenterYDEUptChildUser;
import com.bratevio.vcanmou.net.api.ApiCenterYanZhengCode;
import com.bratevio.vcanmou.net.api.ApiCheckAuthCode;
import com.bratevio.vcanmou.net.api.ApiCheckVersion;
import com.bratevio.vcanmou.net.api.ApiComposeImage;
import com.bratevio.vcanmou.net.api.ApiCopyPosterTemplate;
import com.bratevio.vcanmou.net.api.ApiCreateTextImg;
import com.bratevio.vcanmou.net.api.ApiDeleteEnshrinesById;
import com.bratevio.vcanmou.net.api.ApiDeletePoster;
import com.bratevio.vcanmou.net.api.ApiDeleteUser;
import com.bratevio.vcanmou.net.api.ApiGetAbLoginInfoByTable;
import com.bratevio.vcanmou.net.api.ApiGetEnshrines;
import com.bratevio.vcanmou.net.api.ApiGetHotMerchants;
import com.bratevio.vcanmou.net.api.ApiGetImageCarousel;
import com.bratevio.vcanmou.net.api.ApiGetMaterialByTable;
import com.bratevio.vcanmou.net.api.ApiGetPhoneCode;
import com.bratevio.vcanmou.net.api.ApiGetPosterByMap;
import com.bratevio.vcanmou.net.api.ApiGetPosterInfo;
import com.bratevio.vcanmou.net.api.ApiGetPosterInfoByTime;
import com.bratevio.vcanmou.net.api.ApiGetPosterTypes;
import com.bratevio.vcanmou.net.api.ApiGetPublicPosters;
import com.bratevio.vcanmou.net.api.ApiGetUser;
import com.bratevio.vcanmou.net.api.ApiMarketingGetCustomReport;
import com.bratevio.vcanmou.net.api.ApiMarketingGetDayReport;
import com.bratevio.vcanmou.net.api.ApiMarketingGetMonthReport;
import com.bratevio.vcanmou.net.api.ApiMarketingGetWeekReport;
import com.bratevio.vcanmou.net.api.ApiMaterialLibGetByTab;
import com.bratevio.vcanmou.net.api.ApiMaterialsAddDirectory;
import com.bratevio.vcanmou.net.api.ApiMaterialsCopyImage;
import com.bratevio.vcanmou.net.api.ApiMaterialsDeleteDirectory;
import com.bratevio.vcanmou.net.api.ApiMaterialsDeleteMaterials;
import com.bratevio.vcanmou.net.api.ApiMaterialsGetFileCount;
import com.bratevio.vcanmou.net.api.ApiMaterialsGetMaterials;
import com.bratevio.vcanmou.net.api.ApiMaterialsMoveImage;
import com.bratevio.vcanmou.net.api.ApiMaterialsUpLoadImage;
import com.bratevio.vcanmou.net.api.ApiReleasePoster;
import com.bratevio.vcanmou.net.api.ApiRemoveAbAccountBindsByTable;
import com.bratevio.vcanmou.net.api.ApiThirdPartiesLogin;
import com.bratevio.vcanmou.net.api.ApiUpLoadImg;
import com.bratevio.vcanmou.net.api.ApiUpdatePoster;

import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** net/api 接口的调用入口：线程池中请求，主线程回调 */
public class HttpRequestController {
    /**
     * Log tag for the return codes written after each callback.
     */
    private final static String TAG = "HttpRequestController";

    private HttpRequestController() {}

    //检查版本更新
    public static void checkVersion(final Context context, final String currentVersion,
                                 final HttpResponseListener<ApiCheckVersion.ApiCheckVersionResponse> listener){
        // Has to run before the task is queued: the task ends by posting through mHandler, and
        // that Handler must exist by the time a pool thread gets there.
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // currentVersion is the only input; this line runs on the pool thread after
                // checkVersion has already returned, which makes no difference for an immutable
                // String.
                ApiCheckVersion.ApiCheckVersionParams params =
                        new ApiCheckVersion.ApiCheckVersionParams(currentVersion);
                ApiCheckVersion httpApi = new ApiCheckVersion(context, params);
                // getHttpResponse keeps this pool thread busy until it returns. The result goes
                // into a final local because the anonymous Runnable below may only read final
                // locals.
                final ApiCheckVersion.ApiCheckVersionResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        // Logged only after onResult returns, so an exception thrown by the
                        // listener skips this line.
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //中心登录
    public static void centerLogin(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterLogin.ApiCenterLoginResponse> listener){
        checkHandler();
        // The task is queued and centerLogin returns at once with no Future or other handle. The
        // caller therefore cannot cancel the request, and the listener is called even if the
        // calling screen has since closed.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The caller's Hashtable reaches the params constructor here, on the pool thread,
                // so entries changed after centerLogin returns can still be picked up. Hashtable
                // throws on null keys or values, so an absent field has to be left out rather than
                // put as null.
                ApiCenterLogin.ApiCenterLoginParams params =
                        new ApiCenterLogin.ApiCenterLoginParams(mTable);
                ApiCenterLogin httpApi = new ApiCenterLogin(context, params);
                final ApiCenterLogin.ApiCenterLoginResponse response = httpApi.getHttpResponse();
                // post queues onResult on the main looper. Even when centerLogin is called from
                // the main thread, the callback runs in a later message, never inside this call.
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //初始化商家数据库
    public static void centerInitMerchantDB(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse> listener){
        checkHandler();
        // The cached pool reuses an idle thread or starts a new one, so this call and one made
        // right after it, such as centerLogin, may run at the same time and finish in either
        // order.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterInitMerchantDB.ApiCenterInitMerchantDBParams params =
                        new ApiCenterInitMerchantDB.ApiCenterInitMerchantDBParams(mTable);
                // A fresh Api object is built for each call from the context and params and is
                // dropped after its response is read; only the response crosses to the main
                // thread.
                ApiCenterInitMerchantDB httpApi = new ApiCenterInitMerchantDB(context, params);
                final ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener's type parameter ties this callback to
                        // ApiCenterInitMerchantDBResponse, so a listener written for another
                        // call's response does not compile here.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //绑定第三方账号
    public static void centerThirdPartiesBind(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterThirdPartiesBind.ApiCenterThirdPartiesBindResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The table is wrapped as given; which keys it must hold is left to the params
                // class, and nothing here checks them.
                ApiCenterThirdPartiesBind.ApiCenterThirdPartiesBindParams params =
                        new ApiCenterThirdPartiesBind.ApiCenterThirdPartiesBindParams(mTable);
                // The task keeps a reference to context until the response is delivered, so an
                // Activity passed in stays reachable for the length of the request.
                ApiCenterThirdPartiesBind httpApi = new ApiCenterThirdPartiesBind(context, params);
                final ApiCenterThirdPartiesBind.ApiCenterThirdPartiesBindResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread, so the listener may update views directly
                        // without posting again.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取图片验证码
    public static void centerGetValidateCode(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterGetValidateCode.ApiCenterGetValidateCodeResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only mTable reaches the params; the context goes to the Api constructor on the
                // next line instead.
                ApiCenterGetValidateCode.ApiCenterGetValidateCodeParams params =
                        new ApiCenterGetValidateCode.ApiCenterGetValidateCodeParams(mTable);
                ApiCenterGetValidateCode httpApi = new ApiCenterGetValidateCode(context, params);
                // With a cached pool, a slow response only occupies this thread; the next request
                // starts on another thread rather than waiting in a queue behind it.
                final ApiCenterGetValidateCode.ApiCenterGetValidateCodeResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        // Concatenating with "" turns the return code into the String that Log.i
                        // takes, whatever type the getter returns.
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //校验图片验证码
    public static void centerYanZhengCode(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterYanZhengCode.ApiCenterYanZhengCodeResponse> listener){
        checkHandler();
        // Nothing here orders this task after an earlier centerGetValidateCode task; each runs on
        // its own pool thread. A caller that needs the code fetched first has to start this call
        // from the earlier callback.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any code entered by the user must already be in mTable; this method adds no
                // entries of its own.
                ApiCenterYanZhengCode.ApiCenterYanZhengCodeParams params =
                        new ApiCenterYanZhengCode.ApiCenterYanZhengCodeParams(mTable);
                ApiCenterYanZhengCode httpApi = new ApiCenterYanZhengCode(context, params);
                final ApiCenterYanZhengCode.ApiCenterYanZhengCodeResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // listener must not be null: it is first dereferenced here, on the main
                        // thread, after getHttpResponse has already run.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //发送短信验证码
    public static void centerSendSMS(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterSendSMS.ApiCenterSendSMSResponse> listener){
        checkHandler();
        // context, mTable and listener are declared final in the signature because this anonymous
        // Runnable captures them, and Java lets such a class read only final or effectively final
        // locals.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterSendSMS.ApiCenterSendSMSParams params =
                        new ApiCenterSendSMS.ApiCenterSendSMSParams(mTable);
                // Each send builds its own Api object, so two quick sends share no state in this
                // class and both run.
                ApiCenterSendSMS httpApi = new ApiCenterSendSMS(context, params);
                final ApiCenterSendSMS.ApiCenterSendSMSResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The main thread sees results in the order their responses finish, which
                        // may differ from the order of the calls.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //校验短信验证码/重置密码
    public static void centerCheckSMS(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterCheckSMS.ApiCenterCheckSMSResponse> listener){
        // On the first call of any method in this class, this creates the main-thread Handler;
        // later calls find it already set.
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Built from whatever the table holds when this pool thread reaches the line, not
                // from what it held when centerCheckSMS was called.
                ApiCenterCheckSMS.ApiCenterCheckSMSParams params =
                        new ApiCenterCheckSMS.ApiCenterCheckSMSParams(mTable);
                ApiCenterCheckSMS httpApi = new ApiCenterCheckSMS(context, params);
                final ApiCenterCheckSMS.ApiCenterCheckSMSResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Called on the main thread whatever the response says; deciding what a
                        // failed check means is left to the listener.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //按账号获取用户信息
    public static void centerYDEGetAccount(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterYDEGetAccount.ApiCenterYDEGetAccountResponse> listener){
        checkHandler();
        // Queuing and returning at once lets this method be called from the main thread without
        // holding it up; the work below happens on a pool thread.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterYDEGetAccount.ApiCenterYDEGetAccountParams params =
                        new ApiCenterYDEGetAccount.ApiCenterYDEGetAccountParams(mTable);
                ApiCenterYDEGetAccount httpApi = new ApiCenterYDEGetAccount(context, params);
                // The response is produced entirely on the pool thread and only read afterwards on
                // the main thread, handed over through the Handler's message queue.
                final ApiCenterYDEGetAccount.ApiCenterYDEGetAccountResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        // One info-level line under TAG for each completed call.
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //手机号发送/校验验证码
    public static void centerYDEPhoneCheck(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterYDEPhoneCheck.ApiCenterYDEPhoneCheckResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A single table carries every field of the request, so the method signature stays
                // the same whatever keys the params class reads.
                ApiCenterYDEPhoneCheck.ApiCenterYDEPhoneCheckParams params =
                        new ApiCenterYDEPhoneCheck.ApiCenterYDEPhoneCheckParams(mTable);
                ApiCenterYDEPhoneCheck httpApi = new ApiCenterYDEPhoneCheck(context, params);
                final ApiCenterYDEPhoneCheck.ApiCenterYDEPhoneCheckResponse response = httpApi.getHttpResponse();
                // Posting, rather than calling the listener directly, is what moves the result off
                // the pool thread; a direct call here would run listener code on a background
                // thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //校验短信验证码/重置密码
    public static void centerYDECheckSMS(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterYDECheckSMS.ApiCenterYDECheckSMSResponse> listener){
        // checkHandler runs on the caller's thread before anything is queued, so the Handler
        // exists before any pool thread can post.
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterYDECheckSMS.ApiCenterYDECheckSMSParams params =
                        new ApiCenterYDECheckSMS.ApiCenterYDECheckSMSParams(mTable);
                // The context reaches only the Api constructor; the params see only the table.
                ApiCenterYDECheckSMS httpApi = new ApiCenterYDECheckSMS(context, params);
                final ApiCenterYDECheckSMS.ApiCenterYDECheckSMSResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The callback arrives whether or not the check passed; telling those
                        // cases apart is up to the listener and the response.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //检查账号或手机号是否已存在
    public static void centerCheckInfoExist(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterCheckInfoExist.ApiCenterCheckInfoExistResponse> listener){
        checkHandler();
        // If this is fired on each edit of a field, several checks can be in flight at once and
        // their callbacks can arrive out of order, so the last answer the listener sees may belong
        // to an older input.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterCheckInfoExist.ApiCenterCheckInfoExistParams params =
                        new ApiCenterCheckInfoExist.ApiCenterCheckInfoExistParams(mTable);
                ApiCenterCheckInfoExist httpApi = new ApiCenterCheckInfoExist(context, params);
                final ApiCenterCheckInfoExist.ApiCenterCheckInfoExistResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener gets exactly one onResult for this call, with no progress
                        // or second callback.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //修改用户信息
    public static void centerUptUser(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterUptUser.ApiCenterUptUserResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread against the caller's table. Hashtable synchronizes each
                // access, but a caller still filling it at that moment can leave this request with
                // only some of its fields.
                ApiCenterUptUser.ApiCenterUptUserParams params =
                        new ApiCenterUptUser.ApiCenterUptUserParams(mTable);
                ApiCenterUptUser httpApi = new ApiCenterUptUser(context, params);
                final ApiCenterUptUser.ApiCenterUptUserResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The response is handed to the listener unchanged; nothing here converts
                        // or inspects it.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //注册用户
    public static void centerAddUser(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterAddUser.ApiCenterAddUserResponse> listener){
        checkHandler();
        // Returns before the account exists on the server, so code that follows centerAddUser
        // cannot rely on the account; only the listener can.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterAddUser.ApiCenterAddUserParams params =
                        new ApiCenterAddUser.ApiCenterAddUserParams(mTable);
                ApiCenterAddUser httpApi = new ApiCenterAddUser(context, params);
                // A failure inside getHttpResponse surfaces only through what it returns, since
                // nothing in this task catches exceptions.
                final ApiCenterAddUser.ApiCenterAddUserResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //注册餐厅
    public static void centerAddRestaurant(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterAddRestaurant.ApiCenterAddRestaurantResponse> listener){
        // checkHandler binds to Looper.getMainLooper(), so even a call from a background thread
        // gets its callback on the main thread.
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterAddRestaurant.ApiCenterAddRestaurantParams params =
                        new ApiCenterAddRestaurant.ApiCenterAddRestaurantParams(mTable);
                ApiCenterAddRestaurant httpApi = new ApiCenterAddRestaurant(context, params);
                // This call, and with it the pool thread, is held for however long the
                // registration request takes; other requests are not delayed by it.
                final ApiCenterAddRestaurant.ApiCenterAddRestaurantResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //上传餐厅logo
    public static void centerUptRestaurantLogo(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterUptRestaurantLogo.ApiCenterUptRestaurantLogoResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // All data for this call travels in the table, and the task holds that table in
                // memory until it finishes.
                ApiCenterUptRestaurantLogo.ApiCenterUptRestaurantLogoParams params =
                        new ApiCenterUptRestaurantLogo.ApiCenterUptRestaurantLogoParams(mTable);
                ApiCenterUptRestaurantLogo httpApi = new ApiCenterUptRestaurantLogo(context, params);
                final ApiCenterUptRestaurantLogo.ApiCenterUptRestaurantLogoResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The main thread receives the response only after the whole request has
                        // completed; there is no partial result.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取所有子账号
    public static void centerGetAllChildUser(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterGetAllChildUser.ApiCenterGetAllChildUserResponse> listener){
        checkHandler();
        // Each fetch is a separate task, so refreshing twice in quick succession can deliver the
        // older list after the newer one.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterGetAllChildUser.ApiCenterGetAllChildUserParams params =
                        new ApiCenterGetAllChildUser.ApiCenterGetAllChildUserParams(mTable);
                ApiCenterGetAllChildUser httpApi = new ApiCenterGetAllChildUser(context, params);
                final ApiCenterGetAllChildUser.ApiCenterGetAllChildUserResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // From here the listener owns the response; the controller keeps no
                        // reference to it.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //授权子账号
    public static void centerAuthorizeRestaurant(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterAuthorizeRestaurant.ApiCenterAuthorizeRestaurantResponse> listener){
        checkHandler();
        // An authorize and an unauthorize for the same account, started in quick succession, run
        // on separate threads with no ordering between them here.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterAuthorizeRestaurant.ApiCenterAuthorizeRestaurantParams params =
                        new ApiCenterAuthorizeRestaurant.ApiCenterAuthorizeRestaurantParams(mTable);
                ApiCenterAuthorizeRestaurant httpApi = new ApiCenterAuthorizeRestaurant(context, params);
                final ApiCenterAuthorizeRestaurant.ApiCenterAuthorizeRestaurantResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The callback runs on the main thread after the request finishes, so any
                        // UI change that reflects the new authorization belongs in the listener.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //取消子账号授权
    public static void centerUnAuthorizeRestaurant(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterUnAuthorizeRestaurant.ApiCenterUnAuthorizeRestaurantResponse> listener){
        checkHandler();
        // Same steps as centerAuthorizeRestaurant; only the params, Api and response classes
        // differ.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterUnAuthorizeRestaurant.ApiCenterUnAuthorizeRestaurantParams params =
                        new ApiCenterUnAuthorizeRestaurant.ApiCenterUnAuthorizeRestaurantParams(mTable);
                ApiCenterUnAuthorizeRestaurant httpApi = new ApiCenterUnAuthorizeRestaurant(context, params);
                final ApiCenterUnAuthorizeRestaurant.ApiCenterUnAuthorizeRestaurantResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Delivered on the main thread in a message of its own, possibly before or
                        // after the callback of a matching authorize call.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //删除子账号
    public static void centerDeleteChildUser(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterDeleteChildUser.ApiCenterDeleteChildUserResponse> listener){
        checkHandler();
        // The method returns void at once, and the only sign of the outcome is the later onResult.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterDeleteChildUser.ApiCenterDeleteChildUserParams params =
                        new ApiCenterDeleteChildUser.ApiCenterDeleteChildUserParams(mTable);
                ApiCenterDeleteChildUser httpApi = new ApiCenterDeleteChildUser(context, params);
                final ApiCenterDeleteChildUser.ApiCenterDeleteChildUserResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // A list shown on screen is not refreshed here; the listener has to reload
                        // it, for example with centerGetAllChildUser.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //添加子账号
    public static void centerYDEAddChildUser(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterYDEAddChildUser.ApiCenterYDEAddChildUserResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The params are built from the table on the pool thread, so every field of the
                // new account should be in mTable before this call.
                ApiCenterYDEAddChildUser.ApiCenterYDEAddChildUserParams params =
                        new ApiCenterYDEAddChildUser.ApiCenterYDEAddChildUserParams(mTable);
                ApiCenterYDEAddChildUser httpApi = new ApiCenterYDEAddChildUser(context, params);
                final ApiCenterYDEAddChildUser.ApiCenterYDEAddChildUserResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener gets the response object for this one call; nothing is
                        // cached or shared with other calls.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //修改子账号
    public static void centerYDEUptChildUser(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterYDEUptChildUser.ApiCenterYDEUptChildUserResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The table is passed unchanged; edit calls reuse the same table-based signature
                // as the add call just above.
                ApiCenterYDEUptChildUser.ApiCenterYDEUptChildUserParams params =
                        new ApiCenterYDEUptChildUser.ApiCenterYDEUptChildUserParams(mTable);
                ApiCenterYDEUptChildUser httpApi = new ApiCenterYDEUptChildUser(context, params);
                final ApiCenterYDEUptChildUser.ApiCenterYDEUptChildUserResponse response = httpApi.getHttpResponse();
                // The second anonymous Runnable exists only to carry the final response onto the
                // main thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //按天获取海报统计
    public static void centerPosterByDay(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterPosterByDay.ApiCenterPosterByDayResponse> listener){
        checkHandler();
        // Queued on the shared pool like every other call, so a statistics request runs alongside
        // any others in flight.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiCenterPosterByDay.ApiCenterPosterByDayParams params =
                        new ApiCenterPosterByDay.ApiCenterPosterByDayParams(mTable);
                // The context and params meet only in the Api constructor; this method never reads
                // either again.
                ApiCenterPosterByDay httpApi = new ApiCenterPosterByDay(context, params);
                final ApiCenterPosterByDay.ApiCenterPosterByDayResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // On the main thread, after getHttpResponse has returned on the pool
                        // thread.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //绑定易报宝账号
    public static void abAccountBindsByTable(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiAbAccountBindsByTable.ApiAbAccountBindsByTableResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The table is the whole input; which keys a binding needs is decided inside the
                // params class.
                ApiAbAccountBindsByTable.ApiAbAccountBindsByTableParams params =
                        new ApiAbAccountBindsByTable.ApiAbAccountBindsByTableParams(mTable);
                ApiAbAccountBindsByTable httpApi = new ApiAbAccountBindsByTable(context, params);
                final ApiAbAccountBindsByTable.ApiAbAccountBindsByTableResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Delivered once, on the main thread; a caller that binds twice gets two
                        // separate callbacks in completion order.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //注册易报宝账号
    public static void addAbAccountBindsByTable(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiAbAccountBindsAddByTable.ApiAbAccountBindsAddByTableResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Built on the pool thread from the caller's table. Changing that table before the
                // callback arrives can alter what this request carries.
                ApiAbAccountBindsAddByTable.ApiAbAccountBindsAddByTableParams params =
                        new ApiAbAccountBindsAddByTable.ApiAbAccountBindsAddByTableParams(mTable);
                ApiAbAccountBindsAddByTable httpApi = new ApiAbAccountBindsAddByTable(context, params);
                final ApiAbAccountBindsAddByTable.ApiAbAccountBindsAddByTableResponse response = httpApi.getHttpResponse();
                // The result is handed over through the main looper; this method itself never
                // waits for it.
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //解绑易报宝账号
    public static void removeAbAccountBindsByTable(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiRemoveAbAccountBindsByTable.ApiRemoveAbAccountBindsByTableResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A remove started right after an add for the same table runs on its own thread,
                // so nothing here guarantees the add reaches the server first.
                ApiRemoveAbAccountBindsByTable.ApiRemoveAbAccountBindsByTableParams params =
                        new ApiRemoveAbAccountBindsByTable.ApiRemoveAbAccountBindsByTableParams(mTable);
                ApiRemoveAbAccountBindsByTable httpApi = new ApiRemoveAbAccountBindsByTable(context, params);
                final ApiRemoveAbAccountBindsByTable.ApiRemoveAbAccountBindsByTableResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener runs on the main thread whether or not the removal
                        // succeeded.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取易报宝登录信息
    public static void getAbLoginInfoByTable(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiGetAbLoginInfoByTable.ApiGetAbLoginInfoByTableResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the table goes into the params; no other argument is passed.
                ApiGetAbLoginInfoByTable.ApiGetAbLoginInfoByTableParams params =
                        new ApiGetAbLoginInfoByTable.ApiGetAbLoginInfoByTableParams(mTable);
                ApiGetAbLoginInfoByTable httpApi = new ApiGetAbLoginInfoByTable(context, params);
                final ApiGetAbLoginInfoByTable.ApiGetAbLoginInfoByTableResponse response = httpApi.getHttpResponse();
                // The post hands the final response captured above to the main thread's queue.
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取手机验证码
    public static void getPhoneCode(final Context context, final String phone,
                                 final HttpResponseListener<ApiGetPhoneCode.ApiGetPhoneCodeResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // phone is the only argument; being a String it is fixed at call time, even though
                // it is read later on the pool thread.
                ApiGetPhoneCode.ApiGetPhoneCodeParams params =
                        new ApiGetPhoneCode.ApiGetPhoneCodeParams(phone);
                ApiGetPhoneCode httpApi = new ApiGetPhoneCode(context, params);
                final ApiGetPhoneCode.ApiGetPhoneCodeResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The main-thread listener typically gets the response before any code
                        // entered by the user is checked, so checkAuthCode is best started from
                        // here or later.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //校验手机验证码
    public static void checkAuthCode(final Context context, final String guid, final String code, final String phone,
                                 final HttpResponseListener<ApiCheckAuthCode.ApiCheckAuthCodeResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // guid, code and phone are all Strings and are passed in that order; swapping two
                // of them still compiles but sends the wrong values.
                ApiCheckAuthCode.ApiCheckAuthCodeParams params =
                        new ApiCheckAuthCode.ApiCheckAuthCodeParams(guid, code, phone);
                ApiCheckAuthCode httpApi = new ApiCheckAuthCode(context, params);
                final ApiCheckAuthCode.ApiCheckAuthCodeResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Called on the main thread with this check's response only, whatever the
                        // result of the check.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //第三方登录
    public static void thirdPartiesLogin(final Context context, final String account, final String logintype,
                                 final HttpResponseListener<ApiThirdPartiesLogin.ApiThirdPartiesLoginResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // account comes before logintype; both are Strings, so their order is the only
                // thing keeping them apart.
                ApiThirdPartiesLogin.ApiThirdPartiesLoginParams params =
                        new ApiThirdPartiesLogin.ApiThirdPartiesLoginParams(account, logintype);
                ApiThirdPartiesLogin httpApi = new ApiThirdPartiesLogin(context, params);
                final ApiThirdPartiesLogin.ApiThirdPartiesLoginResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener gets the login response on the main thread; nothing here
                        // stores it.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取用户
    public static void getUser(final Context context, final String mc_id, final String u_id, final String r_id, final String pt_id, final String u_account, final String u_username, final String u_phone, final String u_userstate,
                                 final HttpResponseListener<ApiGetUser.ApiGetUserResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Eight Strings in fixed order, from mc_id to u_userstate; the compiler cannot
                // catch two of them swapped, so the call site has to follow this order exactly.
                ApiGetUser.ApiGetUserParams params =
                        new ApiGetUser.ApiGetUserParams(mc_id, u_id, r_id, pt_id, u_account, u_username, u_phone, u_userstate);
                ApiGetUser httpApi = new ApiGetUser(context, params);
                final ApiGetUser.ApiGetUserResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // One onResult per getUser call, run on the main thread.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //删除用户
    public static void deleteUser(final Context context, final String u_id,
                                 final HttpResponseListener<ApiDeleteUser.ApiDeleteUserResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only u_id is sent; it is captured as a final String and read on the pool thread.
                ApiDeleteUser.ApiDeleteUserParams params =
                        new ApiDeleteUser.ApiDeleteUserParams(u_id);
                ApiDeleteUser httpApi = new ApiDeleteUser(context, params);
                final ApiDeleteUser.ApiDeleteUserResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // A delete made from a list screen is not reflected until the listener
                        // acts on this response.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //上传图片
    public static void upLoadImg(final Context context, final String MC_Id, final String u_Name, final String imgBase64,
                                 final HttpResponseListener<ApiUpLoadImg.ApiUpLoadImgResponse> listener){
        checkHandler();
        // imgBase64 holds the whole encoded image as one String, and the queued task keeps it in
        // memory until the request finishes.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // MC_Id, u_Name and imgBase64 are passed in that order.
                ApiUpLoadImg.ApiUpLoadImgParams params =
                        new ApiUpLoadImg.ApiUpLoadImgParams(MC_Id, u_Name, imgBase64);
                ApiUpLoadImg httpApi = new ApiUpLoadImg(context, params);
                final ApiUpLoadImg.ApiUpLoadImgResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread once the upload call has returned on the pool
                        // thread.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //生成文字图片
    public static void createTextImg(final Context context, final String MC_Id, final String Modules, final String text, final String font, final String fontSize, final String R, final String G, final String B,
                                 final HttpResponseListener<ApiCreateTextImg.ApiCreateTextImgResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // All eight values are Strings, including fontSize, R, G and B; no number is
                // parsed or range-checked here, so "12" reaches the params exactly as typed.
                ApiCreateTextImg.ApiCreateTextImgParams params =
                        new ApiCreateTextImg.ApiCreateTextImgParams(MC_Id, Modules, text, font, fontSize, R, G, B);
                ApiCreateTextImg httpApi = new ApiCreateTextImg(context, params);
                // The request may take a while and occupies its own pool thread meanwhile, leaving
                // the main thread free.
                final ApiCreateTextImg.ApiCreateTextImgResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener receives this call's response on the main thread.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //合成图片
    public static void composeImage(final Context context, final String mc_id, final String imagePath, final String x, final String y, final String width, final String height, final String floatIamge,
                                 final HttpResponseListener<ApiComposeImage.ApiComposeImageResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // x, y, width and height are Strings passed through without parsing, in that order
                // after mc_id and imagePath, with floatIamge last.
                ApiComposeImage.ApiComposeImageParams params =
                        new ApiComposeImage.ApiComposeImageParams(mc_id, imagePath, x, y, width, height, floatIamge);
                ApiComposeImage httpApi = new ApiComposeImage(context, params);
                // Produced on the pool thread and handed to the main thread by the post below.
                final ApiComposeImage.ApiComposeImageResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener sees only the response, not the values that were sent.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取海报
    public static void getPoster(final Context context, final String MC_ID, final String P_Id, final String PTM_ID, final String P_State, final String P_IsTemplate, final String ordercolumn, final String ordertype, final String PageIndex, final String PageSize,
                                 final HttpResponseListener<ApiGetPosterInfo.ApiGetPosterInfoResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Nine Strings in a fixed order, ending with PageIndex then PageSize. Paging
                // values are passed as text, for example "1" and "20", and nothing here checks
                // them.
                ApiGetPosterInfo.ApiGetPosterInfoParams params =
                        new ApiGetPosterInfo.ApiGetPosterInfoParams(MC_ID, P_Id, PTM_ID, P_State, P_IsTemplate, ordercolumn, ordertype, PageIndex, PageSize);
                ApiGetPosterInfo httpApi = new ApiGetPosterInfo(context, params);
                final ApiGetPosterInfo.ApiGetPosterInfoResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Pages requested one after another can come back out of order, since each
                        // request runs on its own thread.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //按时间获取我的海报
    public static void getPosterByTime(final Context context, final String MC_ID, final String U_ID, final String PageIndex, final String PageSize,
                                 final HttpResponseListener<ApiGetPosterInfoByTime.ApiGetPosterInfoByTimeResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // MC_ID, U_ID, PageIndex and PageSize are passed in that order, all as Strings.
                ApiGetPosterInfoByTime.ApiGetPosterInfoByTimeParams params =
                        new ApiGetPosterInfoByTime.ApiGetPosterInfoByTimeParams(MC_ID, U_ID, PageIndex, PageSize);
                ApiGetPosterInfoByTime httpApi = new ApiGetPosterInfoByTime(context, params);
                final ApiGetPosterInfoByTime.ApiGetPosterInfoByTimeResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread; a listener that appends pages should expect
                        // them in completion order, not request order.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取海报列表
    public static void getPosterByMap(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiGetPosterByMap.ApiGetPosterByMapResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // All filters for the list travel in the one table.
                ApiGetPosterByMap.ApiGetPosterByMapParams params =
                        new ApiGetPosterByMap.ApiGetPosterByMapParams(mTable);
                ApiGetPosterByMap httpApi = new ApiGetPosterByMap(context, params);
                final ApiGetPosterByMap.ApiGetPosterByMapResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // One callback per request, on the main thread.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //修改海报
    public static void updatePoster(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiUpdatePoster.ApiUpdatePosterResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The caller's table goes in as is; entries added after this call may or may not
                // be seen, depending on when this pool thread reaches the line.
                ApiUpdatePoster.ApiUpdatePosterParams params =
                        new ApiUpdatePoster.ApiUpdatePosterParams(mTable);
                ApiUpdatePoster httpApi = new ApiUpdatePoster(context, params);
                final ApiUpdatePoster.ApiUpdatePosterResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The update's response is delivered on the main thread; nothing here
                        // refreshes any cached poster.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //删除海报
    public static void deletePoster(final Context context, final String P_ID,
                                 final HttpResponseListener<ApiDeletePoster.ApiDeletePosterResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only P_ID is sent.
                ApiDeletePoster.ApiDeletePosterParams params =
                        new ApiDeletePoster.ApiDeletePosterParams(P_ID);
                ApiDeletePoster httpApi = new ApiDeletePoster(context, params);
                final ApiDeletePoster.ApiDeletePosterResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener decides whether the deletion succeeded from the response;
                        // the callback arrives either way.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //发布海报
    public static void releasePoster(final Context context, final String P_ID, final String MC_ID,
                                 final HttpResponseListener<ApiReleasePoster.ApiReleasePosterResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // P_ID comes first and MC_ID second here, unlike most calls in this class that
                // start with a merchant id.
                ApiReleasePoster.ApiReleasePosterParams params =
                        new ApiReleasePoster.ApiReleasePosterParams(P_ID, MC_ID);
                ApiReleasePoster httpApi = new ApiReleasePoster(context, params);
                final ApiReleasePoster.ApiReleasePosterResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Delivered on the main thread after the release request completes.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //使用海报模板
    public static void copyPosterTemplate(final Context context, final String p_id, final String mc_id, final String u_id,
                                 final HttpResponseListener<ApiCopyPosterTemplate.ApiCopyPosterTemplateResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Passed in the order p_id, mc_id, u_id, all Strings, so their order at the call
                // site must match.
                ApiCopyPosterTemplate.ApiCopyPosterTemplateParams params =
                        new ApiCopyPosterTemplate.ApiCopyPosterTemplateParams(p_id, mc_id, u_id);
                ApiCopyPosterTemplate httpApi = new ApiCopyPosterTemplate(context, params);
                final ApiCopyPosterTemplate.ApiCopyPosterTemplateResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The callback on the main thread is the first point where anything
                        // resulting from the copy can be acted on.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取海报类型
    public static void getPosterTypes(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiGetPosterTypes.ApiGetPosterTypesResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Filters for the type list come only through the table.
                ApiGetPosterTypes.ApiGetPosterTypesParams params =
                        new ApiGetPosterTypes.ApiGetPosterTypesParams(mTable);
                ApiGetPosterTypes httpApi = new ApiGetPosterTypes(context, params);
                final ApiGetPosterTypes.ApiGetPosterTypesResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread with this call's response.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取公开海报
    public static void getPublicPosters(final Context context, final String mc_id, final String ordercolumn, final String ordertype, final String keyword, final String PageIndex, final String PageSize,
                                 final HttpResponseListener<ApiGetPublicPosters.ApiGetPublicPostersResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // mc_id, ordercolumn, ordertype, keyword, PageIndex and PageSize are passed in
                // that order; keyword is sent exactly as given, with no trimming here.
                ApiGetPublicPosters.ApiGetPublicPostersParams params =
                        new ApiGetPublicPosters.ApiGetPublicPostersParams(mc_id, ordercolumn, ordertype, keyword, PageIndex, PageSize);
                ApiGetPublicPosters httpApi = new ApiGetPublicPosters(context, params);
                final ApiGetPublicPosters.ApiGetPublicPostersResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // With searches typed quickly, a response for an older keyword can arrive
                        // after a newer one.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取活跃商家
    public static void getHotMerchants(final Context context, final String size,
                                 final HttpResponseListener<ApiGetHotMerchants.ApiGetHotMerchantsResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // size is a String, so a count such as "10" is passed as text without being parsed
                // here.
                ApiGetHotMerchants.ApiGetHotMerchantsParams params =
                        new ApiGetHotMerchants.ApiGetHotMerchantsParams(size);
                ApiGetHotMerchants httpApi = new ApiGetHotMerchants(context, params);
                final ApiGetHotMerchants.ApiGetHotMerchantsResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Delivered on the main thread.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取轮播图
    public static void getImageCarousel(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiGetImageCarousel.ApiGetImageCarouselResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The table is the only input.
                ApiGetImageCarousel.ApiGetImageCarouselParams params =
                        new ApiGetImageCarousel.ApiGetImageCarouselParams(mTable);
                ApiGetImageCarousel httpApi = new ApiGetImageCarousel(context, params);
                final ApiGetImageCarousel.ApiGetImageCarouselResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener receives the response on the main thread; nothing here
                        // keeps a copy of it.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //添加收藏
    public static void addEnshrines(final Context context, final String mc_id, final String u_id, final String e_type, final String fk_id,
                                 final HttpResponseListener<ApiAddEnshrines.ApiAddEnshrinesResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // mc_id, u_id, e_type and fk_id are passed in that order, the same four leading
                // values that getSharesDo takes.
                ApiAddEnshrines.ApiAddEnshrinesParams params =
                        new ApiAddEnshrines.ApiAddEnshrinesParams(mc_id, u_id, e_type, fk_id);
                ApiAddEnshrines httpApi = new ApiAddEnshrines(context, params);
                final ApiAddEnshrines.ApiAddEnshrinesResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Adding the same item twice sends two separate requests; nothing here
                        // filters duplicates.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取收藏
    public static void getEnshrines(final Context context, final String u_id, final String PageIndex, final String PageSize,
                                 final HttpResponseListener<ApiGetEnshrines.ApiGetEnshrinesResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // u_id, PageIndex and PageSize are passed in that order, all as text.
                ApiGetEnshrines.ApiGetEnshrinesParams params =
                        new ApiGetEnshrines.ApiGetEnshrinesParams(u_id, PageIndex, PageSize);
                ApiGetEnshrines httpApi = new ApiGetEnshrines(context, params);
                final ApiGetEnshrines.ApiGetEnshrinesResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Each page comes back in its own callback on the main thread.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //删除收藏
    public static void deleteEnshrinesById(final Context context, final String e_id,
                                 final HttpResponseListener<ApiDeleteEnshrinesById.ApiDeleteEnshrinesByIdResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only e_id is sent, so the caller must already hold the id of the entry to
                // remove.
                ApiDeleteEnshrinesById.ApiDeleteEnshrinesByIdParams params =
                        new ApiDeleteEnshrinesById.ApiDeleteEnshrinesByIdParams(e_id);
                ApiDeleteEnshrinesById httpApi = new ApiDeleteEnshrinesById(context, params);
                final ApiDeleteEnshrinesById.ApiDeleteEnshrinesByIdResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener runs whether or not the deletion succeeded; a displayed
                        // list has to be updated from here.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取素材
    public static void getMaterialByTable(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiGetMaterialByTable.ApiGetMaterialByTableResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Everything the query needs is in the table.
                ApiGetMaterialByTable.ApiGetMaterialByTableParams params =
                        new ApiGetMaterialByTable.ApiGetMaterialByTableParams(mTable);
                ApiGetMaterialByTable httpApi = new ApiGetMaterialByTable(context, params);
                final ApiGetMaterialByTable.ApiGetMaterialByTableResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread once the request has returned.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取员工素材库
    public static void materialLibGetByTab(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiMaterialLibGetByTab.ApiMaterialLibGetByTabResponse> listener){
        // Same path as every other call: the Handler is ensured first, then the task is queued and
        // the method returns.
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiMaterialLibGetByTab.ApiMaterialLibGetByTabParams params =
                        new ApiMaterialLibGetByTab.ApiMaterialLibGetByTabParams(mTable);
                ApiMaterialLibGetByTab httpApi = new ApiMaterialLibGetByTab(context, params);
                final ApiMaterialLibGetByTab.ApiMaterialLibGetByTabResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Called on the main thread with this call's response.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取素材数量
    public static void materialsGetFileCount(final Context context, final String MC_Id,
                                 final HttpResponseListener<ApiMaterialsGetFileCount.ApiMaterialsGetFileCountResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // MC_Id is the only argument.
                ApiMaterialsGetFileCount.ApiMaterialsGetFileCountParams params =
                        new ApiMaterialsGetFileCount.ApiMaterialsGetFileCountParams(MC_Id);
                ApiMaterialsGetFileCount httpApi = new ApiMaterialsGetFileCount(context, params);
                final ApiMaterialsGetFileCount.ApiMaterialsGetFileCountResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener gets the response on the main thread; nothing here stores
                        // any count.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取素材列表
    public static void materialsGetMaterials(final Context context, final String MC_Id, final String dirPath, final String seacher, final String pageIndex, final String pageSize,
                                 final HttpResponseListener<ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // MC_Id, dirPath, seacher, pageIndex and pageSize are passed in that order;
                // seacher is sent as given.
                ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsParams params =
                        new ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsParams(MC_Id, dirPath, seacher, pageIndex, pageSize);
                ApiMaterialsGetMaterials httpApi = new ApiMaterialsGetMaterials(context, params);
                final ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Responses for different folders or pages can arrive in any order, each
                        // in its own callback.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //新建素材文件夹
    public static void materialsAddDirectory(final Context context, final String path, final String dirName,
                                 final HttpResponseListener<ApiMaterialsAddDirectory.ApiMaterialsAddDirectoryResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // path and dirName are passed in that order; no merchant id is part of this call.
                ApiMaterialsAddDirectory.ApiMaterialsAddDirectoryParams params =
                        new ApiMaterialsAddDirectory.ApiMaterialsAddDirectoryParams(path, dirName);
                ApiMaterialsAddDirectory httpApi = new ApiMaterialsAddDirectory(context, params);
                final ApiMaterialsAddDirectory.ApiMaterialsAddDirectoryResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The callback follows the request, so a folder view should be reloaded
                        // from here.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //删除素材文件夹
    public static void materialsDeleteDirectory(final Context context, final String mc_id, final String dirPath, final String dirNames,
                                 final HttpResponseListener<ApiMaterialsDeleteDirectory.ApiMaterialsDeleteDirectoryResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // mc_id, dirPath and dirNames are passed as given; how dirNames packs several
                // names is left to the params class.
                ApiMaterialsDeleteDirectory.ApiMaterialsDeleteDirectoryParams params =
                        new ApiMaterialsDeleteDirectory.ApiMaterialsDeleteDirectoryParams(mc_id, dirPath, dirNames);
                ApiMaterialsDeleteDirectory httpApi = new ApiMaterialsDeleteDirectory(context, params);
                final ApiMaterialsDeleteDirectory.ApiMaterialsDeleteDirectoryResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread once the deletion request has returned.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //删除素材
    public static void materialsDeleteMaterials(final Context context, final String mc_id, final String dirPath, final String images,
                                 final HttpResponseListener<ApiMaterialsDeleteMaterials.ApiMaterialsDeleteMaterialsResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // mc_id, dirPath and images are passed as given; images is a single String, so any
                // list of files must already be packed into it.
                ApiMaterialsDeleteMaterials.ApiMaterialsDeleteMaterialsParams params =
                        new ApiMaterialsDeleteMaterials.ApiMaterialsDeleteMaterialsParams(mc_id, dirPath, images);
                ApiMaterialsDeleteMaterials httpApi = new ApiMaterialsDeleteMaterials(context, params);
                final ApiMaterialsDeleteMaterials.ApiMaterialsDeleteMaterialsResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener sees only the response, not which images were sent.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //复制图片
    public static void materialsCopyImage(final Context context, final String sourcePath, final String images, final String destPath,
                                 final HttpResponseListener<ApiMaterialsCopyImage.ApiMaterialsCopyImageResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // sourcePath, images and destPath are passed in that order; materialsMoveImage
                // takes the same three, so only the Api class differs between copying and moving.
                ApiMaterialsCopyImage.ApiMaterialsCopyImageParams params =
                        new ApiMaterialsCopyImage.ApiMaterialsCopyImageParams(sourcePath, images, destPath);
                ApiMaterialsCopyImage httpApi = new ApiMaterialsCopyImage(context, params);
                final ApiMaterialsCopyImage.ApiMaterialsCopyImageResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Delivered on the main thread after the copy request completes.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //移动图片
    public static void materialsMoveImage(final Context context, final String sourcePath, final String images, final String destPath,
                                 final HttpResponseListener<ApiMaterialsMoveImage.ApiMaterialsMoveImageResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Same argument order as materialsCopyImage: source first, destination last.
                // Swapping sourcePath and destPath still compiles.
                ApiMaterialsMoveImage.ApiMaterialsMoveImageParams params =
                        new ApiMaterialsMoveImage.ApiMaterialsMoveImageParams(sourcePath, images, destPath);
                ApiMaterialsMoveImage httpApi = new ApiMaterialsMoveImage(context, params);
                final ApiMaterialsMoveImage.ApiMaterialsMoveImageResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // A copy and a move started together run on separate threads, so either
                        // callback can come first.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //上传素材图片
    public static void materialsUpLoadImage(final Context context, final String dirPath, final String imageName, final String imgBase64, final String isCover,
                                 final HttpResponseListener<ApiMaterialsUpLoadImage.ApiMaterialsUpLoadImageResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // dirPath, imageName, imgBase64 and isCover are passed in that order; isCover is a
                // String, not a boolean, so its exact text is what gets sent.
                ApiMaterialsUpLoadImage.ApiMaterialsUpLoadImageParams params =
                        new ApiMaterialsUpLoadImage.ApiMaterialsUpLoadImageParams(dirPath, imageName, imgBase64, isCover);
                ApiMaterialsUpLoadImage httpApi = new ApiMaterialsUpLoadImage(context, params);
                // The encoded image stays in memory until this call returns on the pool thread.
                final ApiMaterialsUpLoadImage.ApiMaterialsUpLoadImageResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(response);
                        // Logged after the listener has handled the upload's response.
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //营销日报表
    public static void marketingGetDayReport(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiMarketingGetDayReport.ApiMarketingGetDayReportResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The day report's range and filters all come through the table.
                ApiMarketingGetDayReport.ApiMarketingGetDayReportParams params =
                        new ApiMarketingGetDayReport.ApiMarketingGetDayReportParams(mTable);
                ApiMarketingGetDayReport httpApi = new ApiMarketingGetDayReport(context, params);
                final ApiMarketingGetDayReport.ApiMarketingGetDayReportResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Switching quickly between day, week, month and custom reports starts
                        // parallel requests, so an older report can arrive after a newer one.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //营销周报表
    public static void marketingGetWeekReport(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiMarketingGetWeekReport.ApiMarketingGetWeekReportResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Same table-based path as the day report, with its own params and Api classes.
                ApiMarketingGetWeekReport.ApiMarketingGetWeekReportParams params =
                        new ApiMarketingGetWeekReport.ApiMarketingGetWeekReportParams(mTable);
                ApiMarketingGetWeekReport httpApi = new ApiMarketingGetWeekReport(context, params);
                final ApiMarketingGetWeekReport.ApiMarketingGetWeekReportResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread with the week report's response.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //营销月报表
    public static void marketingGetMonthReport(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiMarketingGetMonthReport.ApiMarketingGetMonthReportResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the table is passed; nothing here computes the month's bounds.
                ApiMarketingGetMonthReport.ApiMarketingGetMonthReportParams params =
                        new ApiMarketingGetMonthReport.ApiMarketingGetMonthReportParams(mTable);
                ApiMarketingGetMonthReport httpApi = new ApiMarketingGetMonthReport(context, params);
                final ApiMarketingGetMonthReport.ApiMarketingGetMonthReportResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Delivered on the main thread once the month request finishes.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //营销自定义报表
    public static void marketingGetCustomReport(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiMarketingGetCustomReport.ApiMarketingGetCustomReportResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any custom start and end values must already be in the table; this method adds
                // nothing to it.
                ApiMarketingGetCustomReport.ApiMarketingGetCustomReportParams params =
                        new ApiMarketingGetCustomReport.ApiMarketingGetCustomReportParams(mTable);
                ApiMarketingGetCustomReport httpApi = new ApiMarketingGetCustomReport(context, params);
                final ApiMarketingGetCustomReport.ApiMarketingGetCustomReportResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // The listener gets exactly one response for each custom range requested.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    /**
     * Static fields are set when the class is initialized, before any static method above can run,
     * so declaring it below them makes no difference. newCachedThreadPool starts a thread whenever
     * none is idle and reuses idle ones, so concurrent requests have no upper bound; the cast
     * works because that factory returns a ThreadPoolExecutor.
     */
    private static final ThreadPoolExecutor mThreadPoolExecutor = (ThreadPoolExecutor) Executors
            .newCachedThreadPool();
    /**
     * Shared main-thread Handler for every call; null until checkHandler first runs.
     */
    private static Handler mHandler = null;

    //注册餐厅
    public static void centerYDERegRestUser(final Context context, final Hashtable<String, String> mTable,
                                 final HttpResponseListener<ApiCenterYDERegRestUser.ApiCenterYDERegRestUserResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The table is passed unchanged to the params, which are built on the pool thread.
                ApiCenterYDERegRestUser.ApiCenterYDERegRestUserParams params =
                        new ApiCenterYDERegRestUser.ApiCenterYDERegRestUserParams(mTable);
                ApiCenterYDERegRestUser httpApi = new ApiCenterYDERegRestUser(context, params);
                final ApiCenterYDERegRestUser.ApiCenterYDERegRestUserResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread with this registration's response.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //获取海报全部信息
    public static void getPosterInfoById(final Context context, final String P_ID,
                                 final HttpResponseListener<ApiGetPosterInfoById.ApiGetPosterInfoByIdResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only P_ID is sent.
                ApiGetPosterInfoById.ApiGetPosterInfoByIdParams params =
                        new ApiGetPosterInfoById.ApiGetPosterInfoByIdParams(P_ID);
                ApiGetPosterInfoById httpApi = new ApiGetPosterInfoById(context, params);
                final ApiGetPosterInfoById.ApiGetPosterInfoByIdResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // One callback, on the main thread, carrying this poster's response.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //批量添加海报元素
    public static void addBatchBoardInfo(final Context context, final List<AddBatchBoardInfo> list,
                                 final HttpResponseListener<ApiAddBatchBoardInfo.ApiAddBatchBoardInfoResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The caller's List is passed by reference to a constructor that runs on the pool
                // thread, so it should not be changed until the callback arrives.
                ApiAddBatchBoardInfo.ApiAddBatchBoardInfoParams params =
                        new ApiAddBatchBoardInfo.ApiAddBatchBoardInfoParams(list);
                ApiAddBatchBoardInfo httpApi = new ApiAddBatchBoardInfo(context, params);
                final ApiAddBatchBoardInfo.ApiAddBatchBoardInfoResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread after the whole batch request has returned;
                        // there are no per-item callbacks.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //删除海报页元素
    public static void deletePosterPageElements(final Context context, final String PP_Id, final String PPE_Id,
                                 final HttpResponseListener<ApiDeletePosterPageElements.ApiDeletePosterPageElementsResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // PP_Id and PPE_Id are passed in that order; both are Strings, so swapping them
                // still compiles.
                ApiDeletePosterPageElements.ApiDeletePosterPageElementsParams params =
                        new ApiDeletePosterPageElements.ApiDeletePosterPageElementsParams(PP_Id, PPE_Id);
                ApiDeletePosterPageElements httpApi = new ApiDeletePosterPageElements(context, params);
                final ApiDeletePosterPageElements.ApiDeletePosterPageElementsResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Delivered on the main thread once the deletion request completes.
                        listener.onResult(response);
                        Log.i(TAG, "" + response.getRetCode());
                    }
                });
            }
        });
    }

    //分享计数
    public static void getSharesDo(final Context context, final String mc_id, final String u_id, final String e_type, final String fk_id,
                                 final String guid, final HttpResponseListener<ApiGetSharesDo.ApiGetSharesDoResponse> listener){
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The params object is built inline, with guid as a fifth value after the four
                // that addEnshrines also takes.
                ApiGetSharesDo httpApi = new ApiGetSharesDo(context, new ApiGetSharesDo.ApiGetSharesDoParams(mc_id, u_id, e_type, fk_id, guid));
                final ApiGetSharesDo.ApiGetSharesDoResponse response = httpApi.getHttpResponse();
                mHandler.post(new Runnable() {
                    public void run() {
                        // Unlike every other method here, no return code is logged after the
                        // listener runs.
                        listener.onResult(response);
                    }
                });
            }
        });
    }

    /**
     * Creates the Handler on the main looper on first use; later calls find it set and keep it.
     * Using Looper.getMainLooper() instead of the calling thread's looper is what makes callbacks
     * land on the main thread even when a method is called from a background thread.
     */
    private static void checkHandler() {
        // If creating the Handler throws, the exception is swallowed and the field is set to null,
        // so the calling method carries on.
        try {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
        } catch (Exception e) {
            mHandler = null;
        }
    }
}
