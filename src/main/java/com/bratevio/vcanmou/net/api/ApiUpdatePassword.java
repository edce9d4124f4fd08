/*
 * Sends a user's id with the old and new password to the password update endpoint. The params
 * object renders these as a query string for the HttpRequest built in the constructor.
 * getHttpResponse copies the base class's return code, info and content into an
 * ApiUpdatePasswordResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiUpdatePassword extends HttpApiBase4Login {
	private static final String TAG = "ApiUpdatePassword";
	
	public ApiUpdatePassword(Context context, ApiUpdatePasswordParams params) {
		super(context);
		this.mHttpRequest = new HttpRequest("http://www.api-host.example/UsersAPI/UpdatePassword", 2,
				0, params);
	}

	public ApiUpdatePasswordResponse getHttpResponse() {
		BaseResponse res = getHttpContent();
		ApiUpdatePasswordResponse result = new ApiUpdatePasswordResponse();
		result.setRetCode(res.getRetCode());
		result.setRetInfo(res.getRetInfo());
		result.setContent(res.getContent());
		return result;
	}

	public static class ApiUpdatePasswordResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}

	public static class ApiUpdatePasswordParams extends BaseRequestParams {
		/* { u_id:"", oldPwd:"", newPwd:""} */
		private String u_id;
		private String oldPwd;
		private String newPwd;

		public ApiUpdatePasswordParams(String u_id, String oldPwd, String newPwd) {
			this.u_id = u_id;
			this.oldPwd = oldPwd;
			this.newPwd = newPwd;
		}

		@Override
		public String generateRequestParams() {
			String paramString = "";
			// Both passwords pass through Uri.encode, so "a=b" becomes "a%3Db" and an "&", "=" or
			// space stays inside its own value; u_id is appended as given.
			paramString += "?u_id=" + u_id + "&oldPwd=" + Uri.encode(oldPwd) + "&newPwd=" + Uri.encode(newPwd);
			return paramString;
		}
	}

}
