/*
 * Mirrors the day report for the UsersAPI GetWeekReport endpoint. A key/value table becomes the
 * query string. On a return code of 0 the Data member of the reply is mapped with Gson into a
 * MarketingReportReturnDaysJson. The constructor must receive the parameters, since it binds them
 * into the HttpRequest before getHttpResponse runs.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.google.gson.Gson;
import com.bratevio.vcanmou.json.entity.MarketingReportReturnDaysJson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiMarketingGetWeekReport extends HttpApiBase4Login{
	private static final String TAG = "ApiMarketingGetWeekReport";
	public ApiMarketingGetWeekReport(Context context,ApiMarketingGetWeekReportParams aptMarketingGetWeekReportParams){
		super(context);
		mHttpRequest = new HttpRequest("http://www.api-host.example/UsersAPI/GetWeekReport", 2, 0	,aptMarketingGetWeekReportParams);
	}

	public ApiMarketingGetWeekReportResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		ApiMarketingGetWeekReportResponse result = new ApiMarketingGetWeekReportResponse();
		result.setRetCode(response.getRetCode());
		result.setRetInfo(response.getRetInfo());
		result.setContent(response.getContent());
		// Parsing happens only for code 0; for other codes returnDaysJson stays null and only
		// retCode, retInfo and content are meaningful.
		if(response.getRetCode() == 0){
			Gson gson = new Gson();
			String str = result.getContent();
			String reportJSONString = "";
			try {
				reportJSONString = new JSONObject(str).getString("Data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A missing or non-string Data member is caught and leaves reportJSONString empty.
			// Gson maps empty input to null, so returnDaysJson may be null despite a 0 code.
			result.returnDaysJson = gson.fromJson(reportJSONString, MarketingReportReturnDaysJson.class); 
		}
		return result;
	}
	
	public static class ApiMarketingGetWeekReportParams extends BaseRequestParams{
		private Hashtable<String, String> mTable;
		public ApiMarketingGetWeekReportParams(Hashtable<String, String> table){
			mTable = table;
		}
		@Override
		public String generateRequestParams() {
			String params = "";
			int i = 0;
			for (String key : mTable.keySet()) {
				if (i == 0) {
					String tmp = "";
					try {
						tmp = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					params = params + "?" + key + "=" + tmp;
				} else {
					String tmp = "";
					try {
						tmp = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					params = params + "&" + key + "=" + tmp;
				}
				i++;
			}
			return params;
		}
	}
	public static class ApiMarketingGetWeekReportResponse extends BaseResponse{
		public MarketingReportReturnDaysJson returnDaysJson;
	}
}
