/*
 * Sends a booking update to the current node and reports only the server's return code, info and
 * raw content. The constructor builds the HttpRequest against the node from ApiTool, or against a
 * default host. It passes 2 as the second argument, where the search and get classes in this
 * package pass 1. getHttpResponse does no JSON parsing, so ApiUptBookingOrderResponse adds nothing
 * to BaseResponse.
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
import java.util.Iterator;

public class ApiUptBookingOrder extends HttpYDEApiBase {

	private static final String TAG = "ApiUptBookingOrder";
	
	public ApiUptBookingOrder(Context context, ApiUptBookingOrderParams params) {
		super(context);
		String currentNode = ApiTool.getCurrentNode(context);
		if (TextUtils.isEmpty(currentNode)) { // 第一个访问的node
			mHttpRequest = new HttpRequest("http://service.example//1.2/booking/update.json", 2, 0, params);
		} else { // 之后访问的node
			mHttpRequest = new HttpRequest(currentNode + "/1.2/booking/update.json", 2, 0, params);
		}
	}
	
	/**
	 * The three base fields are copied whatever the return code, so callers must judge success
	 * from getRetCode alone.
	 */
	public ApiUptBookingOrderResponse getHttpResponse() {
		
		BaseResponse response = super.getHttpContent();
		ApiUptBookingOrderResponse hooperHttpRestaurantSearchResponse = new ApiUptBookingOrderResponse();
		hooperHttpRestaurantSearchResponse.setRetCode(response.getRetCode());
		hooperHttpRestaurantSearchResponse.setRetInfo(response.getRetInfo());
		hooperHttpRestaurantSearchResponse.setContent(response.getContent());
		
		
		
		return hooperHttpRestaurantSearchResponse;
	}
	
	public static class ApiUptBookingOrderResponse extends BaseResponse {
	}
	
	public static class ApiUptBookingOrderParams extends BaseRequestParams {
		private Hashtable<String, String> mTable;	
		public ApiUptBookingOrderParams(Hashtable<String, String> table) {
			mTable = table;
		}
		@Override
		public String generateRequestParams() {
			String requestParam = "";
			Iterator<String> keys = mTable.keySet().iterator();
			String key = "";
			String value = "";
			int index = 0;
			while (keys.hasNext()) {
				key = keys.next();
				if (index == 0) {
					value = "";
					try {
						value = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					requestParam += "?" + key + "=" + value;
				} else {
					value = "";
					try {
						value = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					requestParam += "&" + key + "=" + value;
				}
				index++;
			}
			return requestParam;
		}		
	}
}
