/*
 * Sends one request to a fixed image upload address and returns the base result fields. Unlike the
 * report calls, the constructor does no node lookup and passes 2 as the second HttpRequest
 * argument. The params class renders its table as a query string.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Set;

public class ApiYDEUpLoadImage extends HttpYDEApiBase{
	private static final String TAG = "ApiYDEUpLoadImage";
	private static final String URL = "http://storage.service-host.example/1/image/upload.json";
	
	public ApiYDEUpLoadImage(Context context,
			ApiYDEUpLoadImageParams params) {
		super(context);
		mHttpRequest = new HttpRequest(URL, 2, 0, params);
	}
	
	/**
	 * Only return code, info and raw content are copied; no body is parsed, so callers read
	 * getContent themselves.
	 */
	public ApiYDEUpLoadImageResponse getHttpResponse(){
		BaseResponse baseResponse = getHttpContent();
		ApiYDEUpLoadImageResponse response = new ApiYDEUpLoadImageResponse();
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());
		return response;
	}
	
	/**
	 * Adds no fields to BaseResponse.
	 */
	public static class ApiYDEUpLoadImageResponse extends BaseResponse{
	}
	
	public static class ApiYDEUpLoadImageParams extends BaseRequestParams{
		private Hashtable<String, String> mTable;
		public ApiYDEUpLoadImageParams(Hashtable<String, String> table){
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
