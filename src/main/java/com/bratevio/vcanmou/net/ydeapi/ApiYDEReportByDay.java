/*
 * Performs one request to the day report endpoint and exposes the result as a typed response. The
 * constructor builds the HttpRequest from a params object, getHttpResponse wraps the inherited
 * getHttpContent result, and the params class flattens its table into a query string.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratevio.vcanmou.json.entity.ReportByDayJson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Set;

public class ApiYDEReportByDay extends HttpYDEApiBase{
	private static final String TAG = "ApiYDEReportByDay";
	
	/**
	 * The host comes from ApiTool.getCurrentNode, with "/1.2/report/day.json" appended directly;
	 * TextUtils.isEmpty treats both null and "" as no node, which selects the built-in default
	 * address.
	 */
	public ApiYDEReportByDay(Context context, ApiYDEReportByDayParams params) {
		super(context);
		String currentNode = ApiTool.getCurrentNode(context);
		if(TextUtils.isEmpty(currentNode)){
			mHttpRequest = new HttpRequest("http://node1.service-host.example//1.2/report/day.json", 1, 0, params);
		}else{
			mHttpRequest = new HttpRequest(currentNode + "/1.2/report/day.json", 1, 0, params);
		}
	}
	
	/**
	 * reportByDayJson is filled only for return code 0; callers must check getRetCode before using
	 * it, since it is null otherwise while content still holds the raw body.
	 */
	public ApiYDEReportByDayResponse getHttpResponse(){
		BaseResponse baseResponse = getHttpContent();
		ApiYDEReportByDayResponse response = new ApiYDEReportByDayResponse();
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());
		if(baseResponse.getRetCode() == 0){
			Gson gson = new Gson();
			ReportByDayJson dayJson = gson.fromJson(baseResponse.getContent(), ReportByDayJson.class);
			response.reportByDayJson = dayJson;
		}
		return response;
	}
	
	public static class ApiYDEReportByDayResponse extends BaseResponse{
		public ReportByDayJson reportByDayJson;
	}
	
	public static class ApiYDEReportByDayParams extends BaseRequestParams{
		private Hashtable<String, String> mTable;
		public ApiYDEReportByDayParams(Hashtable<String, String> table){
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
