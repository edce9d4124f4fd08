/*
 * Queries the table search endpoint and returns the reply with its content parsed into
 * DCBZhuoTaiJson. The constructor chooses between the stored node and a default host.
 * getHttpResponse copies the base reply and parses it when the return code is zero. The params
 * class serialises a Hashtable as a URL query string.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratevio.vcanmou.json.entity.DCBZhuoTaiJson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

public class ApiSearchZhuoTai extends HttpYDEApiBase {

	private static final String TAG = "ApiSearchZhuoTai";
	
	public ApiSearchZhuoTai(Context context, ApiSearchZhuoTaiParams params) {
		super(context);
		String currentNode = ApiTool.getCurrentNode(context);
		if (TextUtils.isEmpty(currentNode)) { // 第一个访问的node
			mHttpRequest = new HttpRequest("http://service.example//1.2/table/search.json", 1, 0, params);
		} else { // 之后访问的node
			mHttpRequest = new HttpRequest(currentNode + "/1.2/table/search.json", 1, 0, params);
		}
	}
	
	public ApiSearchZhuoTaiResponse getHttpResponse() {
		BaseResponse response = super.getHttpContent();
		ApiSearchZhuoTaiResponse searchZhuoTaiResponse = new ApiSearchZhuoTaiResponse();
		searchZhuoTaiResponse.setRetCode(response.getRetCode());
		searchZhuoTaiResponse.setRetInfo(response.getRetInfo());
		searchZhuoTaiResponse.setContent(response.getContent());
		// Only code 0 counts as success. Any other code skips parsing and leaves dCBZhuoTaiJson
		// null.
		if (response.getRetCode() == 0) {
			Gson gson = new Gson();
			String json = response.getContent();
			searchZhuoTaiResponse.dCBZhuoTaiJson = gson.fromJson(json, DCBZhuoTaiJson.class);
		}
		return searchZhuoTaiResponse;
	}
	
	public static class ApiSearchZhuoTaiResponse extends BaseResponse {
		public DCBZhuoTaiJson dCBZhuoTaiJson;
	}
	
	public static class ApiSearchZhuoTaiParams extends BaseRequestParams {
		private Hashtable<String, String> mTable;	
		public ApiSearchZhuoTaiParams(Hashtable<String, String> table) {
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
				// The first pair gets "?" and each later pair gets "&", so the result is a
				// complete query suffix. With two entries it has the form "?k1=v1&k2=v2".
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
