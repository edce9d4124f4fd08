/*
 * Fetches a single merchant, chosen by mc_id, from the merchants endpoint. The params object
 * becomes the query string of the HttpRequest set up in the constructor. getHttpResponse copies
 * the return code, info and content from getHttpContent into an ApiGetMerchantsResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiGetMerchants extends HttpApiBase4Login {
	private static final String TAG = "ApiGetMerchants";
	
	
	public static class ApiGetMerchantsParams extends BaseRequestParams {
		private String mc_id;
		
		public ApiGetMerchantsParams(String mc_id) {
			this.mc_id = mc_id;
		}
		
		/**
		 * An id of 42 gives ?mc_id=42, and a null id is sent as the text null.
		 */
		public String generateRequestParams() {
			String params = "?mc_id="+this.mc_id;
			return params;
		}
	}
	
	public static class ApiGetMerchantsResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
	
	public ApiGetMerchants(Context context, ApiGetMerchantsParams params) {
		super(context);
		
		this.mHttpRequest = new HttpRequest("http://www.posters.example/MerchantsAPI/Get", 
				1, 
				0, params);
	}
	
	/**
	 * The three values are copied one by one from the base result, so any other base field is not
	 * carried over.
	 */
	public ApiGetMerchantsResponse getHttpResponse() {
		BaseResponse base = this.getHttpContent();
		ApiGetMerchantsResponse response = new ApiGetMerchantsResponse();
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());
		return response;
	}
}
