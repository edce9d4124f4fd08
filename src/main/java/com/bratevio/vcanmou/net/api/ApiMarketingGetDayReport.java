/*
 * Requests a day report from the UsersAPI GetDayReport endpoint, building the query from a
 * key/value table. The constructor binds the endpoint and the parameters. getHttpResponse then
 * fetches the base response and copies its code, info and content. Only when the code is 0 does it
 * pull out the Data member and map it with Gson into a MarketingReportReturnHoursJson.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.google.gson.Gson;
import com.bratevio.vcanmou.json.entity.MarketingReportReturnHoursJson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiMarketingGetDayReport extends HttpApiBase4Login{
	private static final String TAG = "ApiMarketingGetDayReport";
	public ApiMarketingGetDayReport(Context context,ApiMarketingGetDayReportParams aptMarketingGetDayReportParams){
		super(context);
		mHttpRequest = new HttpRequest("http://www.api-host.example/UsersAPI/GetDayReport", 2, 0	,aptMarketingGetDayReportParams);
	}

	public ApiMarketingGetDayReportResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		ApiMarketingGetDayReportResponse result = new ApiMarketingGetDayReportResponse();
		result.setRetCode(response.getRetCode());
		result.setRetInfo(response.getRetInfo());
		result.setContent(response.getContent());
		// Any code other than 0 skips parsing and leaves returnDayJson null, so callers must check
		// retCode first.
		if(response.getRetCode() == 0){
			Gson gson = new Gson();
			String str = result.getContent();
			String reportJSONString = "";
			try {
				reportJSONString = new JSONObject(str).getString("Data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If the content has no Data string, the caught JSONException leaves reportJSONString
			// empty, and Gson returns null for empty input, so returnDayJson can be null even when
			// the code is 0.
			result.returnDayJson = gson.fromJson(reportJSONString, MarketingReportReturnHoursJson.class);
		}
		return result;
	}
	
	public static class ApiMarketingGetDayReportParams extends BaseRequestParams{
		private Hashtable<String, String> mTable;
		public ApiMarketingGetDayReportParams(Hashtable<String, String> table){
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
	public static class ApiMarketingGetDayReportResponse extends BaseResponse{
		public MarketingReportReturnHoursJson returnDayJson;
	}
}
