/*
 * Requests the dish show-type search endpoint and turns its reply into a typed result. The
 * constructor takes the base address from ApiTool.getCurrentNode, falls back to a fixed default
 * host when that is an empty string, and stores an HttpRequest carrying the parameter object in
 * the inherited mHttpRequest. getHttpResponse then takes the raw BaseResponse from the base class,
 * copies its code, info and content, and parses the content into DCBDishShowTypeListJson only on
 * success. The nested params class renders a Hashtable into the query string.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratevio.vcanmou.json.entity.DCBDishShowTypeListJson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

public class ApiSearchDishShowTypeList extends HttpYDEApiBase {

	private static final String TAG = "ApiSearchDishShowTypeList";
	
	/**
	 * The node is read once, at construction, so a node change after that is not seen by this
	 * instance.
	 */
	public ApiSearchDishShowTypeList(Context context, ApiSearchDishShowTypeListParams params) {
		super(context);
		String currentNode = ApiTool.getCurrentNode(context);
		if (TextUtils.isEmpty(currentNode)) { // 第一个访问的node
			mHttpRequest = new HttpRequest("http://service.example//1.2/dish/showtype/search.json", 1, 0, params);
		} else { // 之后访问的node
			mHttpRequest = new HttpRequest(currentNode + "/1.2/dish/showtype/search.json", 1, 0, params);
		}
	}
	
	/**
	 * Each call builds a new response object. dCBDishShowTypeListJson stays null unless the return
	 * code is 0. Gson returns null for null content and throws JsonSyntaxException for malformed
	 * content.
	 */
	public ApiSearchDishShowTypeListResponse getHttpResponse() {
		BaseResponse response = super.getHttpContent();
		ApiSearchDishShowTypeListResponse searchDishShowTypeListResponse = new ApiSearchDishShowTypeListResponse();
		searchDishShowTypeListResponse.setRetCode(response.getRetCode());
		searchDishShowTypeListResponse.setRetInfo(response.getRetInfo());
		searchDishShowTypeListResponse.setContent(response.getContent());
		if (response.getRetCode() == 0) {
			Gson gson = new Gson();
			String json = response.getContent();
			searchDishShowTypeListResponse.dCBDishShowTypeListJson = gson.fromJson(json, DCBDishShowTypeListJson.class);
		}
		return searchDishShowTypeListResponse;
	}
	
	public static class ApiSearchDishShowTypeListResponse extends BaseResponse {
		public DCBDishShowTypeListJson dCBDishShowTypeListJson;
	}
	
	public static class ApiSearchDishShowTypeListParams extends BaseRequestParams {
		private Hashtable<String, String> mTable;	
		public ApiSearchDishShowTypeListParams(Hashtable<String, String> table) {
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
