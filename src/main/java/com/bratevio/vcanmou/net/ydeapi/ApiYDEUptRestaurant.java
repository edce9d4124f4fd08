/*
 * Issues one restaurant update request and returns the base result fields. The constructor picks
 * the host from the current node, or a default when none is set, and builds the HttpRequest with 2
 * as its second argument. The params class turns its key-value table into a query string.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Set;

public class ApiYDEUptRestaurant extends HttpYDEApiBase {
	private static final String TAG = "ApiYDEUptRestaurant";

	/**
	 * A null or empty node from ApiTool.getCurrentNode selects the built-in default host;
	 * otherwise the node string is used as-is as the prefix for "/1.2/restaurant/update.json".
	 */
	public ApiYDEUptRestaurant(Context context,
			ApiYDEUptRestaurantParams params) {
		super(context);
		String currentNode = ApiTool.getCurrentNode(context);
		if(TextUtils.isEmpty(currentNode)){
			mHttpRequest = new HttpRequest("http://node1.service-host.example//1.2/restaurant/update.json", 2, 0, params);
		}else{
			mHttpRequest = new HttpRequest(currentNode + "/1.2/restaurant/update.json", 2, 0, params);
		}
	}
	
	/**
	 * The response carries only code, info and raw content; no success check or parsing happens
	 * here.
	 */
	public ApiYDEUptRestaurantResponse getHttpResponse(){
		BaseResponse baseResponse = getHttpContent();
		ApiYDEUptRestaurantResponse response = new ApiYDEUptRestaurantResponse();
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());
		return response;
	}
	
	public static class ApiYDEUptRestaurantResponse extends BaseResponse{
	}
	
	public static class ApiYDEUptRestaurantParams extends BaseRequestParams{
		private Hashtable<String, String> mTable;
		public ApiYDEUptRestaurantParams(Hashtable<String, String> table){
			mTable = table;
		}
		@Override
		public String generateRequestParams() {
			int count = 0;
			String httpString = "";
			Set<String> keys = mTable.keySet();
			for(String s : keys){
				if(count == 0){
					String str = "";
					try {
						str = URLEncoder.encode(mTable.get(s), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					httpString += "?" + s + "=" + str;
				}else{
					String str = "";
					try {
						str = URLEncoder.encode(mTable.get(s), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					httpString += "&" + s + "=" + str;
				}
				count++;
			}
			return httpString;
		}
	}
}
