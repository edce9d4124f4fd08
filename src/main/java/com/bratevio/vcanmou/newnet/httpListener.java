/*
 * A callback with one method for a string result and one for a failure.
 */
package com.bratevio.vcanmou.newnet;

/** HttpClientUtil 请求的回调 */
public interface httpListener {

	public void onResult(String result);

	public void onError(Exception e);

}
