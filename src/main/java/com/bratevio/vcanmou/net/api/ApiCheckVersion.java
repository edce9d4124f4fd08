/*
 * Sends the caller's current version string to the version-check endpoint and returns the reply as
 * an ApiCheckVersionResponse. The constructor fixes the request from ApiCheckVersionParams, and
 * getHttpResponse later copies the base reply's code, info and content into the typed object.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.BoardInfo;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/**
 * 检查版本升级
 */
public class ApiCheckVersion extends HttpApiBase4Login {
	public static class ApiCheckVersionParams extends BaseRequestParams {
		private String currentVersion;
		
		public ApiCheckVersionParams(String currentVersion) {
			this.currentVersion = currentVersion;
		}

		@Override
		public String generateRequestParams() {
			// The version is appended without encoding; currentVersion "2.1" gives
			// "?currentVersion=2.1", and null gives "?currentVersion=null".
			return "?"+"currentVersion="+currentVersion;
		}
		
	}

	private static final String TAG = "ApiCheckVersion";

	public ApiCheckVersion(Context ctx, ApiCheckVersionParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest(
				"http://www.poster-maker.example/CommonAPI/CheckVersionAndorid",
				1, 0, params);
	}


	public ApiCheckVersionResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		// Only code, info and content are carried over from the base reply.
		ApiCheckVersionResponse checkVersionResponse = new ApiCheckVersionResponse();
		checkVersionResponse.setRetCode(response.getRetCode());
		checkVersionResponse.setRetInfo(response.getRetInfo());
		checkVersionResponse.setContent(response.getContent());
		return checkVersionResponse;
	}


	public static class ApiCheckVersionResponse extends BaseResponse {
		public  BoardInfo boardInfo;
	}
}
