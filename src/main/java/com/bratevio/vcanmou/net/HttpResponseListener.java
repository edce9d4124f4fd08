/*
 * Declares a single callback that receives a response typed as a BaseResponse subclass.
 */
package com.bratevio.vcanmou.net;

/**
 * Http请求的回调接口
 */
public interface HttpResponseListener<T extends BaseResponse> {

	public void onResult(T response);

}
