/*
 * Sends a guid, a code and a phone value as a query string to the auth-code check endpoint and
 * returns the server reply as an ApiCheckAuthCodeResponse. A caller builds the params, passes them
 * to the constructor, which stores the request in the inherited mHttpRequest, and then calls
 * getHttpResponse on the same instance.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/**
 * 验证码、手机、GUID是否匹配
 */
public class ApiCheckAuthCode extends HttpApiBase4Login {
	public static class ApiCheckAuthCodeParams extends BaseRequestParams {
		private String guid;
		private String code;
		private String phone;
		
		public ApiCheckAuthCodeParams(String guid,String code,String phone) {
			this.guid = guid;
			this.code = code;
			this.phone = phone;
		}

		@Override
		public String generateRequestParams() {
			// Values are appended as given, without encoding, in guid, code, phone order; guid
			// "g1", code "42", phone "p1" gives "?guid=g1&code=42&phone=p1", and a null field
			// appears as the text null.
			return "?"+"guid="+guid+"&code="+code+"&phone="+phone;
		}
		
	}

	private static final String TAG = "ApiGetPosterType";

	public ApiCheckAuthCode(Context ctx, ApiCheckAuthCodeParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest("http://www.poster-maker.example/UsersAPI/CheckAuthCode",
				1, 0, params);
	}
	

	public ApiCheckAuthCodeResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		// Repackages the base reply into the typed subclass by copying its return code, info and
		// content.
		ApiCheckAuthCodeResponse checkAuthCodeResponse = new ApiCheckAuthCodeResponse();
		checkAuthCodeResponse.setRetCode(response.getRetCode());
		checkAuthCodeResponse.setRetInfo(response.getRetInfo());
		checkAuthCodeResponse.setContent(response.getContent());
		return checkAuthCodeResponse;
	}



	public static class ApiCheckAuthCodeResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
}
