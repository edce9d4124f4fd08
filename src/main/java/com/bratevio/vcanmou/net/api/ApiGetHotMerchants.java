/*
 * Requests the hot merchants list, limited by a size value. The constructor turns the params into
 * the query of an HttpRequest and stores it in mHttpRequest. getHttpResponse then copies the
 * return code, info and content from getHttpContent into an ApiGetHotMerchantsResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiGetHotMerchants extends HttpApiBase4Login {
	private static final String TAG = "ApiGetHotMerchants";
	
	
	public static class ApiGetHotMerchantsParams extends BaseRequestParams {
		private String size;
		
		public ApiGetHotMerchantsParams(String size) {
			this.size = size;
		}
		
		/**
		 * The size string is appended as it stands, with no escaping. A size of 10 yields
		 * ?size=10, and a null size yields ?size=null.
		 */
		public String generateRequestParams() {
			String params = "?size="+this.size;
			return params;
		}
	}
	
	public static class ApiGetHotMerchantsResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
	
	public ApiGetHotMerchants(Context context, ApiGetHotMerchantsParams params) {
		super(context);
		
		this.mHttpRequest = new HttpRequest("http://www.posters.example/MerchantsAPI/GetHotMerchants", 
				1, 
				0, params);
	}
	
	public ApiGetHotMerchantsResponse getHttpResponse() {
		BaseResponse base = this.getHttpContent();
		ApiGetHotMerchantsResponse response = new ApiGetHotMerchantsResponse();
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());
		return response;
	}
}
