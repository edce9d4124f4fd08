/*
 * Sends mc_id, u_id and an account value to the UsersAPI ThirdPartiesBind endpoint. The params
 * object builds the query string. The constructor binds it to the inherited mHttpRequest.
 * getHttpResponse copies the base result into the typed response.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiThirdPartiesBind extends HttpApiBase4Login {
	private static final String TAG = "ApiThirdPartiesBind";

	public ApiThirdPartiesBind(Context context, ApiThirdPartiesBindParams param) {
		super(context);
		// This is set right after super(context), so the endpoint and params are fixed for the
		// life of the object.
		mHttpRequest = new HttpRequest("http://www.service-host.example/UsersAPI/ThirdPartiesBind", 2, 0, param);
	}

	public ApiThirdPartiesBindResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		ApiThirdPartiesBindResponse response = new ApiThirdPartiesBindResponse();

		// Only the three base fields reach the typed response.
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());

		return response;
	}

	public static class ApiThirdPartiesBindResponse extends BaseResponse {
		public GetPosterType getPosterType;

		public ApiThirdPartiesBindResponse() {
			super();
		}
	}

	public static class ApiThirdPartiesBindParams extends BaseRequestParams {
		private String mc_id;
		private String u_id;
		private String account;

		public ApiThirdPartiesBindParams(String mc_id, String u_id, String account) {
			super();
			this.mc_id = mc_id;
			this.u_id = u_id;
			this.account = account;
		}

		@Override
		public String generateRequestParams() {
			String httpString = "";
			
			// Only account is encoded; mc_id and u_id go in as given, so a null one appears as the
			// text null. With account "a b", the tail is &account=a%20b.
			httpString = "?" + "mc_id" + "=" + mc_id + 
						"&" + "u_id" + "=" + u_id + 
						"&" + "account" + "=" + Uri.encode(account);

			return httpString;
		}
	}
}
