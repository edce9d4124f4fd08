/*
 * Publishes a poster through the PostersAPI Publish endpoint, identified by a P_ID and an MC_ID.
 * The constructor assigns the inherited mHttpRequest from the URL and the params. getHttpResponse
 * copies the return code, info and content from getHttpContent into a typed response.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.DeleteBoard;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiReleasePoster extends HttpApiBase4Login {

	private static final String TAG = "ApiReleasePoster";

	public ApiReleasePoster(Context context, ApiReleasePosterParams param) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.service-host.example/PostersAPI/Publish",
				1, 0, param);
	}

	public ApiReleasePosterResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		ApiReleasePosterResponse response = new ApiReleasePosterResponse();

		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		// No code is checked here, so callers must read retCode themselves to tell success from
		// failure.
		response.setContent(base.getContent());

		return response;
	}

	public static class ApiReleasePosterResponse extends BaseResponse {
		public DeleteBoard deleteBoard;

		public ApiReleasePosterResponse() {
			super();
		}
	}

	public static class ApiReleasePosterParams extends BaseRequestParams {
		private String P_ID;
		private String MC_ID;

		
		public ApiReleasePosterParams(String P_ID, String MC_ID) {
			super();
			this.P_ID = P_ID;
			this.MC_ID = MC_ID;
		}

		@Override
		public String generateRequestParams() {
			String httpString = "";
			
			// This endpoint gets the key "P_ID" in upper case, unlike the Preview request's
			// "P_Id", so P_ID "7" and MC_ID "3" give "?P_ID=7&MC_ID=3".
			httpString = "?" + "P_ID" + "=" + P_ID + 
						"&" + "MC_ID" + "=" + MC_ID;

			return httpString;
		}
	}
}
