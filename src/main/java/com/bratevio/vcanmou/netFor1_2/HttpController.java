/*
 * Sends account, restaurant, column, dish, feedback and image requests to the server without
 * blocking the caller, and hands each result back on the thread whose looper owns the shared
 * handler. Every public method follows the same path: make sure the static handler exists, queue a
 * task on the shared cached pool, build a BaseRequest from the context, the endpoint and the
 * caller's field map, fetch its BaseResponse on the pool thread, then post a task that passes the
 * response to the listener and writes a log line. The pool and the handler are the only shared
 * state, and both are static, so all callers share one delivery thread. Requests run concurrently,
 * so listeners fire in completion order rather than call order.
 */
package com.bratevio.vcanmou.netFor1_2;

import android.content.Context;
import android.os.Handler;

import com.bratevio.vcanmou.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

/**
 * Holds only static members. Each request method is independent, and none keeps state between
 * calls apart from the pool and the handler.
 */
public class HttpController {
	/**
	 * Log tag used by every delivery task when it records a response.
	 */
	private static final String TAG = "HttpController_tag";
	/**
	 * One cached pool shared by every request. It reuses idle threads and starts a new one
	 * whenever none is free, so the number of requests running at once has no cap. The cast holds
	 * because the standard newCachedThreadPool builds a ThreadPoolExecutor.
	 */
	private static final ThreadPoolExecutor mThreadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
	/**
	 * Set lazily by checkHandler and not replaced once it is non-null, so the thread that makes
	 * the first successful call fixes the looper on which every later result is delivered.
	 */
	private static Handler mHandler = null;

	/**
	 * Private so the class is reached only through its static methods.
	 */
	private HttpController() {

	}

	/**
	 * Creates the shared handler on first use. The no-argument Handler constructor binds to the
	 * calling thread's Looper and throws when that thread has none, so the first request must come
	 * from a thread with a Looper, normally the main thread. Later calls skip creation, so a
	 * request made from a background thread still gets its result on the first thread.
	 */
	private static void checkHandler() {
		try {
			if (mHandler == null) {
				mHandler = new Handler();
			}

		} catch (Exception e) {
			// Leaves the field null so that a later call made from a thread with a Looper can try
			// again.
			mHandler = null;
		}
	}

	/**
	 * 登录账号
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void userLogin(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Has to run on the caller's thread before the task is queued, because creating the
		// Handler depends on the current thread's Looper, and a pool thread has none.
		checkHandler();
		// Returns at once. The context and map are captured and read only when a pool thread runs
		// the task, so changes made to the map before then are seen by the request.
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// The flag is true here, as on the other single-account paths, the permission path
				// and the feedback path; the dish, column and most restaurant paths pass false.
				// The flag follows each endpoint rather than its path prefix, so check it when
				// adding a call.
				BaseRequest baseRequest = new BaseRequest(context, true,
						"/1.2/account/login.json", mHashMap);// 登录账号
				// Runs on the pool thread, so any wait for the network happens away from the
				// caller. The response is final so the posted task can capture it.
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				// Posting moves delivery onto the handler's looper thread, so the listener may use
				// objects owned by that thread, such as views when it is the main thread.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							// onResult is declared to throw JSONException, so a listener may parse
							// the response directly. Only that exception is caught here; it is
							// printed, not passed back to the caller.
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Logged after the listener returns. Concatenating with an empty string
						// turns a null content into the text null before it reaches the logger.
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});

	}

	/**
	 * 查询账号信息
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void getUserInfo(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Same flow as userLogin; only the endpoint differs.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Keeps the true flag of the account calls. The map carries the query fields and
				// is read when the task starts.
				BaseRequest baseRequest = new BaseRequest(context, true,
						"/1.2/account/get.json", mHashMap);// 查询账号信息
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});

	}

	/**
	 * 查询店铺所有账号
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void getAllUserInfos(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Each call makes its own BaseRequest, so concurrent calls share only the pool and the
		// handler.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Passes false although its path concerns accounts, unlike the single-account
				// calls around it.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/restaurant/account/search.json", mHashMap);// 查询店铺所有账号
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 更新某一个账号
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void updateUserInfo(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Queued like the others, so an update made just after a query may finish first.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// True flag, like the other single-account calls. The map holds the fields to
				// change.
				BaseRequest baseRequest = new BaseRequest(context, true,
						"/1.2/account/update.json", mHashMap);// 更新某一个账号
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 创建新账号
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void addSubAccount(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Handler check comes first, as in every method, so that creation happens on the caller's
		// thread.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// True flag. The response reaches the listener unchanged, so any failure the
				// server reports has to be read from it by the listener.
				BaseRequest baseRequest = new BaseRequest(context, true,
						"/1.2/account/add.json", mHashMap);// 创建新账号
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 删除某一个账号
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void deleteSubAccount(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Two deletes sent together run on separate pool threads and may report in either order.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// True flag, matching the other account calls.
				BaseRequest baseRequest = new BaseRequest(context, true,
						"/1.2/account/delete.json", mHashMap);// 删除某一个账号
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 重置密码
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void resetPassword(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Delivery goes through the same shared handler as every other call.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// True flag. The log line records the content without checking for success, so the
				// listener is the only place the outcome is acted on.
				BaseRequest baseRequest = new BaseRequest(context, true,
						"/1.2/account/password.json", mHashMap);// 重置密码
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 查询店铺信息
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void getRestaurantInfo(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Restaurant reads start here; the flag changes to false for this path.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag, as on the restaurant update path that follows; the permission path
				// below is the exception.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/restaurant/get.json", mHashMap);// 查询店铺信息
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 更新店铺信息
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void updateRestaurantInfo(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Overlapping update calls may finish in either order, because the pool runs them in
		// parallel.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag, same as the restaurant read call.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/restaurant/update.json", mHashMap);// 更新店铺信息
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 返回店铺细粒度化的权限
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void getRestaurantPermissions(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Result arrives on the looper thread like every other call.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Passes true even though its path sits under the restaurant prefix, unlike the
				// restaurant info calls above it.
				BaseRequest baseRequest = new BaseRequest(context, true,
						"/1.2/restaurant/power.json", mHashMap);// 返回店铺细粒度化的权限
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 更新某一个账号的权限
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void updatePermission(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Shares its path prefix with getAllUserInfos, and likewise passes false.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag, unlike updateUserInfo, which also changes a single account but
				// passes true.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/restaurant/account/update.json", mHashMap);// 更新某一个账号的权限
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 查询店家自定义栏目
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void getCustomColumns(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Column calls are queued and delivered the same way as the others.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag, used by both column paths.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/column/search.json", mHashMap);// 查询店家自定义栏目
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 更新店家自定义栏目
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void updateCustomColumn(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// A column update sent just after a column query is not ordered after it; each waits only
		// for its own response.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag; the map holds the column fields to change.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/column/update.json", mHashMap);// 更新店家自定义栏目
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 查询某一个菜
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void getDishes(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// From here on, the dish paths pass false.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag. The map carries the fields that select the dish.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/get.json", mHashMap);// 查询某一个菜
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 新增某一个菜
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void addDishes(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Creation requests are not retried here; whatever the server returns goes straight to the
		// listener.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag, like every dish path.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/add.json", mHashMap);// 新增某一个菜
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 删除某一个菜
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void deleteDishes(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Concurrent deletes each get their own task and their own posted result.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag. The map carries the fields that select the dish to remove.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/delete.json", mHashMap);// 删除某一个菜
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 更新某一个菜
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void updateDishes(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// An update and a read of the same dish, sent together, may complete in either order.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag, as on the other single-dish calls.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/update.json", mHashMap);// 更新某一个菜
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 获取所有菜信息
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void getAllDishes(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// The whole response is delivered in one posted task.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// The listener runs on the looper thread, so heavy parsing of a large response
				// there holds that thread up until it finishes.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/tree.json", mHashMap);// 获取所有菜信息
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 查询菜品
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void searchDishes(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Each search is a separate task, so a newer search may return before an older one, and
		// the listener has to tell them apart if order matters.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag. The map carries the search fields as given by the caller.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/search.json", mHashMap);// 查询菜品
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 更新展示类型
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void updateDishesType(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// The display-type calls below all pass false and differ only in their paths.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag. The map carries the fields of the type being changed.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/showtype/update.json", mHashMap);// 更新展示类型
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 删除展示类型
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void deleteDishesType(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Posted result and log line behave as in every other method.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag. The map selects the type to remove.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/showtype/delete.json", mHashMap);// 删除某一个展示类型
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 添加展示类型
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void addDishesType(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Results arrive on the handler thread, even when this method is called from a background
		// thread after the handler exists.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag. The map carries the fields of the new type.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/showtype/add.json", mHashMap);// 添加某一个展示类型
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 更改菜的售罄情况
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void updateDishesStockout(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Uses the same shared pool; there is no separate queue for stock changes.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag. The path is used exactly as written, with the map sent as given.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/stockoun.json", mHashMap);// 更改菜的售罄情况
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 更改多个菜的展示类型
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void updateMoreDishesDisplayType(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// A single request covers all the dishes named in the map, so the listener gets one
		// response for the whole batch.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag, like the single-dish update.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/batchupdate.json", mHashMap);// 更改多个菜的展示类型
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 返回各个展示类型里面菜品的统计数量
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void getStatiticsDishesTypeSet(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Counts come back inside the response; this method does not read them itself.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag. Its path differs from the display-type search below by one segment,
				// so keep the two apart when editing.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/type/search.json", mHashMap);// 返回各个展示类型里面菜品的统计数量
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 查询展示类型
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void getDisplayDishesTypeSet(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Delivery and logging work as in every other method.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag. Its path sits under the display-type prefix used by the add, update
				// and delete calls above.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/dish/showtype/search.json", mHashMap);// 查询展示类型
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * 提交建议反馈
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void addProposedFeedback(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Feedback is queued and delivered like any other request.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// True flag, like the account calls.
				BaseRequest baseRequest = new BaseRequest(context, true,
						"/1.2/feedback/add.json", mHashMap);// 提交建议反馈
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * <b>上传图片</b><br>
	 * 使用独立的存储服务地址。
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void upLoadImage(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Shares the pool and the handler with the other calls, so an upload does not block other
		// requests but does add a pool thread while it runs.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Uses the BaseRequest constructor that takes no flag and passes a complete
				// address instead of a path that starts with a version segment.
				BaseRequest baseRequest = new BaseRequest(context,
						"http://storage.example/1/image/upload.json", mHashMap);// 上传图片
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, baseResponse.getContent() + "");
					}
				});
			}
		});
	}

	/**
	 * <b>获取商家唯一密钥</b>
	 * 
	 * @param context
	 * @param mHashMap
	 *            请求字段
	 */
	public static void getRestaurantKey(final Context context,
			final Map<String, Object> mHashMap,
			final ResponseListener<BaseResponse> listener) {
		// Queued and delivered like the other restaurant calls.
		checkHandler();
		mThreadPoolExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// False flag, matching the other restaurant info paths.
				BaseRequest baseRequest = new BaseRequest(context, false,
						"/1.2/restaurant/secret.json", mHashMap);// 获取商家唯一密钥
				final BaseResponse baseResponse = baseRequest
						.getHttpResponse();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Unlike every other delivery task, this one logs fixed text after the
						// listener returns, so the response body reaches only the listener.
						try {
							listener.onResult(baseResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 响应中含有密钥，不写入日志
						LogUtil.i(TAG, "restaurant secret response received");
					}
				});
			}
		});
	}

}
