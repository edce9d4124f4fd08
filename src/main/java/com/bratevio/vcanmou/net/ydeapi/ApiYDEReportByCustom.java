/*
 * Wraps one call to the date report endpoint. The constructor builds the request URL and hands the
 * params object to HttpRequest, and getHttpResponse turns the inherited base result into a typed
 * response. The nested params class renders a key-value table as a query string, and the response
 * adds a parsed report on success.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratevio.vcanmou.json.entity.ReportReturnDayJson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Set;

public class ApiYDEReportByCustom extends HttpYDEApiBase{
	private static final String TAG = "ApiYDEReportByCustom";
	
	/**
	 * The node from ApiTool.getCurrentNode becomes the URL prefix with the path appended directly;
	 * a null or empty node falls back to the fixed default host.
	 */
	public ApiYDEReportByCustom(Context context, ApiYDEReportByCustomParams params) {
		super(context);
		String currentNode = ApiTool.getCurrentNode(context);
		if(TextUtils.isEmpty(currentNode)){
			mHttpRequest = new HttpRequest("http://node1.service-host.example//1.2/report/date.json", 1, 0, params);
		}else{
			mHttpRequest = new HttpRequest(currentNode + "/1.2/report/date.json", 1, 0, params);
		}
	}
	
	/**
	 * Return code, info and raw content are always copied, but Gson parses the content only when
	 * the code is 0, so on any other code reportReturnDayJson stays null.
	 */
	public ApiYDEReportByCustomResponse getHttpResponse(){
		BaseResponse baseResponse = getHttpContent();
		ApiYDEReportByCustomResponse response = new ApiYDEReportByCustomResponse();
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());
		if(baseResponse.getRetCode() == 0){
			Gson gson = new Gson();
			ReportReturnDayJson dayJson = gson.fromJson(baseResponse.getContent(), ReportReturnDayJson.class);
			response.reportReturnDayJson = dayJson;
		}
		return response;
	}
	
	public static class ApiYDEReportByCustomResponse extends BaseResponse{
		public ReportReturnDayJson reportReturnDayJson;
	}
	
	public static class ApiYDEReportByCustomParams extends BaseRequestParams{
		private Hashtable<String, String> mTable;
		public ApiYDEReportByCustomParams(Hashtable<String, String> table){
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
