/*
 * Deletes one user keyed by u_id through the user delete endpoint. The constructor stores a
 * request built from ApiDeleteUserParams, and getHttpResponse copies the base reply's code, info
 * and content into an ApiDeleteUserResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/**
 * 根据主键删除一条数据
 * */
public class ApiDeleteUser extends HttpApiBase4Login {
	public static class ApiDeleteUserParams extends BaseRequestParams {
		private String u_id;

		public ApiDeleteUserParams(String u_id) {
			this.u_id = u_id;
		}

		@Override
		public String generateRequestParams() {
			// The id is appended unencoded; u_id "5" gives "?u_id=5", and a null id gives
			// "?u_id=null".
			return "?" + "u_id=" + u_id;
		}

	}
	private static final String TAG = "ApiDeleteUser";

	public ApiDeleteUser(Context ctx, ApiDeleteUserParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest("http://www.poster-maker.example/UsersAPI/Delete",
				2, 0, params);
	}

	public ApiDeleteUserResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		// The typed response takes the three base fields unchanged.
		ApiDeleteUserResponse deleteUserResponse = new ApiDeleteUserResponse();
		deleteUserResponse.setRetCode(response.getRetCode());
		deleteUserResponse.setRetInfo(response.getRetInfo());
		deleteUserResponse.setContent(response.getContent());
		return deleteUserResponse;
	}

	public static class ApiDeleteUserResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
}
