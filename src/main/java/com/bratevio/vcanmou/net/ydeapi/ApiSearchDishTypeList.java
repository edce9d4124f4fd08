/*
 * Fetches the dish type list from the current node's dish type search endpoint and exposes the
 * parsed DCBDishTypeListJson on its response. The constructor resolves the node and fixes the
 * request. getHttpResponse wraps the base class's raw reply and keeps the code, info and raw
 * content even when the call fails. The params class serialises a Hashtable of request fields into
 * a URL query string.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratevio.vcanmou.json.entity.DCBDishTypeListJson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

public class ApiSearchDishTypeList extends HttpYDEApiBase {

	private static final String TAG = "ApiSearchDishTypeList";
	
	public ApiSearchDishTypeList(Context context, ApiSearchDishTypeListParams params) {
		super(context);
		String currentNode = ApiTool.getCurrentNode(context);
		if (TextUtils.isEmpty(currentNode)) { // 第一个访问的node
			mHttpRequest = new HttpRequest("http://service.example//1.2/dish/type/search.json", 1, 0, params);
		} else { // 之后访问的node
			mHttpRequest = new HttpRequest(currentNode + "/1.2/dish/type/search.json", 1, 0, params);
		}
	}
	
	/**
	 * A nonzero return code leaves dCBDishTypeListJson null, so callers must check getRetCode
	 * before using it. The raw text is still available through getContent.
	 */
	public ApiSearchDishTypeListResponse getHttpResponse() {
		BaseResponse response = super.getHttpContent();
		ApiSearchDishTypeListResponse searchDishTypeListResponse = new ApiSearchDishTypeListResponse();
		searchDishTypeListResponse.setRetCode(response.getRetCode());
		searchDishTypeListResponse.setRetInfo(response.getRetInfo());
		searchDishTypeListResponse.setContent(response.getContent());
		if (response.getRetCode() == 0) {
			Gson gson = new Gson();
			String json = response.getContent();
			searchDishTypeListResponse.dCBDishTypeListJson = gson.fromJson(json, DCBDishTypeListJson.class);
		}
		return searchDishTypeListResponse;
	}
	
	public static class ApiSearchDishTypeListResponse extends BaseResponse {
		public DCBDishTypeListJson dCBDishTypeListJson;
	}
	
	public static class ApiSearchDishTypeListParams extends BaseRequestParams {
		private Hashtable<String, String> mTable;	
		public ApiSearchDishTypeListParams(Hashtable<String, String> table) {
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
