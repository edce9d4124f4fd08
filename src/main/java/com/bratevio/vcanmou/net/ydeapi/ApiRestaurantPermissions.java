/*
 * Fetches restaurant permissions from a fixed central host rather than the per-context node that
 * the order requests use. The params class builds a URL-encoded query string from its table.
 * getHttpResponse copies the base reply's code, info and content, and deserialises the content
 * into a Power object with Gson when the code is 0.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;

import com.google.gson.Gson;
import com.bratevio.vcanmou.json.entity.Power;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 餐厅权限
 */
public class ApiRestaurantPermissions extends HttpYDEApiBase {
	@SuppressWarnings("unused")
	private static final String TAG = "ApiRestaurantPermissions_tag";

	public ApiRestaurantPermissions(Context context,
			final ApiRestaurantPermissionsParams params) {
		super(context);

		// The URL is fixed here; unlike the node-based requests, the context is used only by the
		// superclass constructor.
		mHttpRequest = new HttpRequest("http://center.dining-center.example/1.2"
				+ "/restaurant/power.json", 1, 0,
				params);
	}

	public static class ApiRestaurantPermissionsParams extends BaseRequestParams {
		private Hashtable<String, String> mTable;

		public ApiRestaurantPermissionsParams(Hashtable<String, String> streamList) {
			mTable = streamList;
		}

		@Override
		public String generateRequestParams() {
			String post_Event = "";
			int j = 0;

			// If a URLEncoder call failed, the value would stay empty and the pair would still be
			// sent as "key=". With UTF-8 this branch is not expected to run, since every Java
			// platform supports that charset.
			for (Iterator<String> iterator = mTable.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				if (j == 0) {
					String value = "";
					try {
						value = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					post_Event += "?" + key + "=" + value;
				} else {
					String value = "";
					try {
						value = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					post_Event += "&" + key + "=" + value;
				}
				j++;
			}

			return post_Event;
		}
	}

	public static class ApiRestaurantPermissionsResponse extends BaseResponse {
		public Power power;
	}

	public ApiRestaurantPermissionsResponse getHttpResponse() {
		BaseResponse baseResponse = getHttpContent();

		ApiRestaurantPermissionsResponse response = new ApiRestaurantPermissionsResponse();
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());
		/** 接口调用成功 */
		if (baseResponse.getRetCode() == 0) {
			Gson gson=new Gson();
			response.power=gson.fromJson(baseResponse.getContent(), Power.class);
		}
		return response;
	}
}
