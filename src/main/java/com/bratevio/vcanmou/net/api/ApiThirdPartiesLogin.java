/*
 * Sends an account and a login type to the UsersAPI ThirdPartiesLogin endpoint. The params object
 * builds the query string. The constructor binds it to the inherited mHttpRequest. getHttpResponse
 * copies the base result into the typed response.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiThirdPartiesLogin extends HttpApiBase4Login {
	private static final String TAG = "ApiThirdPartiesLogin";

	public ApiThirdPartiesLogin(Context context, ApiThirdPartiesLoginParams param) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.service-host.example/UsersAPI/ThirdPartiesLogin", 2,  0, param);
	}

	public ApiThirdPartiesLoginResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		ApiThirdPartiesLoginResponse response = new ApiThirdPartiesLoginResponse();

		// Only code, info and content are carried over from the base result.
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());

		return response;
	}

	public static class ApiThirdPartiesLoginResponse extends BaseResponse {
		public GetPosterType getPosterType;

		public ApiThirdPartiesLoginResponse() {
			super();
		}
	}

	public static class ApiThirdPartiesLoginParams extends BaseRequestParams {
		private String account;
		private String logintype;

		public ApiThirdPartiesLoginParams(String account, String logintype) {
			super();
			this.account = account;
			this.logintype = logintype;
		}

		@Override
		public String generateRequestParams() {
			String httpString = "";
			
			// account is encoded but logintype is not, so logintype must already be query-safe.
			// Account "x@y" and logintype "2" give ?account=x%40y&logintype=2.
			httpString = "?" + "account" + "=" + Uri.encode(account) + 
						"&" + "logintype" + "=" + logintype;

			return httpString;
		}
	}
}
