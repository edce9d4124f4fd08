/*
 * Logs a user in by sending account, password and login type to the login endpoint. The params
 * object encodes all three into a query string for the HttpRequest built in the constructor.
 * getHttpResponse copies the base class's return code, info and content into ApiUserLoginResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiUserLogin extends HttpApiBase4Login {
	
	private static final String TAG = "ApiUserLogin";
	
	public ApiUserLogin(Context context, ApiUserLoginParams params) {
		super(context);
		this.mHttpRequest = new HttpRequest("http://www.api-host.example/UsersAPI/Login", 2,
				0, params);
	}

	public ApiUserLoginResponse getHttpResponse() {
		BaseResponse res = getHttpContent();
		ApiUserLoginResponse result = new ApiUserLoginResponse();
		result.setRetCode(res.getRetCode());
		result.setRetInfo(res.getRetInfo());
		result.setContent(res.getContent());
		return result;
	}

	public static class ApiUserLoginResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}

	public static class ApiUserLoginParams extends BaseRequestParams {
		private String u_account;
		private String password;
		private String logintype;

		public ApiUserLoginParams(String u_account, String password, String logintype) {
			this.u_account = u_account;
			this.password = password;
			this.logintype = logintype;
		}

		@Override
		public String generateRequestParams() {
			String paramString = "";
			// All three values pass through Uri.encode, so the account "a b" and the password
			// "x&y" give "?u_account=a%20b&password=x%26y&logintype=", with the encoded type
			// appended last.
			paramString += "?u_account=" + Uri.encode(u_account) + "&password=" + Uri.encode(password)+"&logintype="+Uri.encode(logintype);
			return paramString;
		}
	}

}
