/*
 * Asks the users endpoint to send an authentication code to a phone number. Unlike the other
 * request classes here, it creates its HttpRequest with 2 rather than 1 as the second argument.
 * The rest of the flow is the same: getHttpResponse copies the return code, info and content from
 * getHttpContent.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiGetPhoneCode extends HttpApiBase4Login {
	private static final String TAG = "ApiGetPosterType";
	
	public static class ApiGetPhoneCodeParams extends BaseRequestParams {
		private String phone;
		
		public ApiGetPhoneCodeParams(String phone) {
			this.phone = phone;
		}
		
		/**
		 * The number is appended unescaped, so 5551234 yields ?phone=5551234. Any characters that
		 * have meaning in a URL are passed through unchanged.
		 */
		public String generateRequestParams() {
			String params = "?phone="+this.phone;
			return params;
		}
	}
	
	public static class ApiGetPhoneCodeResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
	
	public ApiGetPhoneCode(Context context, ApiGetPhoneCodeParams params) {
		super(context);
		
		this.mHttpRequest = new HttpRequest("http://www.posters.example/UsersAPI/GetAuthCode", 
				2, 
				0, params);
	}

	public ApiGetPhoneCodeResponse getHttpResponse() {
		BaseResponse base = this.getHttpContent();
		ApiGetPhoneCodeResponse response = new ApiGetPhoneCodeResponse();
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());
		return response;
	}
}
