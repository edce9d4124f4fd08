package com.bratevio.vcanmou.statisticalreport;

/**
 * http请求返回事件，json的对象会回调
 */
public interface HttpResponseListener<T extends BaseResponse> {
	/**
	 * 执行http返回时，会回调
	 */
	public void onResult(T response);
}
