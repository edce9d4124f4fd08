/*
 * Sends the request that uploads a restaurant's logo to the avatar endpoint. The constructor
 * stores that request, with the caller's parameters, in the inherited mHttpRequest.
 * getHttpResponse then repackages the inherited getHttpContent result into the typed response.
 * Because the params table maps strings to strings, any logo data has to be carried as string
 * values in the query text.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.UpdatePoster;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * 更新餐馆的LOGO
 */
public class ApiCenterUptRestaurantLogo extends HttpApiBase4Login {

	private static final String TAG = "ApiCenterUptRestaurantLogo";

	/***
	 * 请求说明: 本方法用于上传餐馆头像
	 **/
	public ApiCenterUptRestaurantLogo(Context context,
			ApiCenterUptRestaurantLogoParams params) {
		super(context);
		mHttpRequest = new HttpRequest(
				"http://api.server.example/RestaurantAPI/UpLoadAvatar",
				2, 0,
				params);
	}

	public ApiCenterUptRestaurantLogoResponse getHttpResponse() {
		BaseResponse baseResponse = getHttpContent();

		ApiCenterUptRestaurantLogoResponse response = new ApiCenterUptRestaurantLogoResponse();

		// The base fields are copied one by one. updatePoster is never filled in by this class.
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		return response;
	}

	public static class ApiCenterUptRestaurantLogoParams extends
			BaseRequestParams {
		private Hashtable<String, String> mTable;

		public ApiCenterUptRestaurantLogoParams(Hashtable<String, String> table) {
			// The same table object is held, so later edits by the caller change what is sent.
			mTable = table;
		}

		/**
		 * Concatenates "?" before the first pair and "&" before each later one. A table {id: "7",
		 * img: "x/y"} yields something like "?id=7&img=x%2Fy", with the pair order depending on
		 * the Hashtable. An empty table yields "".
		 */
		@Override
		public String generateRequestParams() {
			String params = "";
			int time = 0;

			Iterator<String> iter = mTable.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				if (time == 0) {
					params += "?" + key + "=" + Uri.encode(mTable.get(key));
				} else {
					params += "&" + key + "=" + Uri.encode(mTable.get(key));
				}
				time++;
			}

			return params;
		}

	}

	public static class ApiCenterUptRestaurantLogoResponse extends
			BaseResponse {
		public UpdatePoster updatePoster;
	}
}
