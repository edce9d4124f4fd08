/*
 * Fetches restaurant information from the current node's restaurant get endpoint and exposes it as
 * YDERestaurantJson. The constructor fixes the target URL once, using the node that ApiTool
 * derives from the logged-in restaurant, or else a default host. getHttpResponse wraps the base
 * class's reply and parses the content when the return code is zero. ApiYDEGetRestaurantParams
 * turns a Hashtable into the query string for the request.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;
import com.bratevio.vcanmou.ydejson.entity.YDERestaurantJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 获取餐厅信息
 */
public class ApiYDEGetRestaurant extends HttpYDEApiBase {
	
	private static final String TAG = "ApiYDEGetRestaurant";
	
	/**
	 * When no mc id is stored, getCurrentNode returns "" and the request goes to the default host.
	 */
	public ApiYDEGetRestaurant(Context context, 
			ApiYDEGetRestaurantParams params) {
		super(context);
		String currentNode = ApiTool.getCurrentNode(context);
		if (TextUtils.isEmpty(currentNode)) { // 第一个访问的node
			mHttpRequest = new HttpRequest("http://service.example//1.2/restaurant/get.json", 1, 0, params);
		} else { // 之后访问的node
			mHttpRequest = new HttpRequest(currentNode + "/1.2/restaurant/get.json", 1, 0, params);
		}
	}
	
	/**
	 * Gson maps the content onto YDERestaurantJson fields by name. A successful reply with an
	 * empty or null body gives a null ydeRestaurantJson. Malformed JSON throws JsonSyntaxException
	 * out of this method.
	 */
	public ApiYDEGetRestaurantResponse getHttpResponse() {
		BaseResponse response = super.getHttpContent();
		ApiYDEGetRestaurantResponse vcanGetRestaurantResponse = new ApiYDEGetRestaurantResponse();
		vcanGetRestaurantResponse.setRetCode(response.getRetCode());
		vcanGetRestaurantResponse.setRetInfo(response.getRetInfo());
		vcanGetRestaurantResponse.setContent(response.getContent());
		if (response.getRetCode() == 0) {
			Gson gson = new Gson();
			vcanGetRestaurantResponse.ydeRestaurantJson = gson.fromJson(response.getContent(), YDERestaurantJson.class);
		}
		return vcanGetRestaurantResponse;
	}
	
	public static class ApiYDEGetRestaurantResponse extends BaseResponse {
		public YDERestaurantJson ydeRestaurantJson;
	}
	
	public static class ApiYDEGetRestaurantParams extends BaseRequestParams {
		private Hashtable<String, String> mTable;	
		public ApiYDEGetRestaurantParams(Hashtable<String, String> table) {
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
