/*
 * Deletes one poster by its key, P_ID, through the poster delete endpoint. The constructor stores
 * a request built from ApiDeletePosterParams, and getHttpResponse copies the base reply's code,
 * info and content into an ApiDeletePosterResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.DeleteBoard;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/**
 * 根据主键删除一条数据
 * */
public class ApiDeletePoster extends HttpApiBase4Login {
	public static class ApiDeletePosterParams extends BaseRequestParams {
		private String P_ID;

		public ApiDeletePosterParams(String P_ID) {
			this.P_ID = P_ID;
		}

		@Override
		public String generateRequestParams() {
			// The key is sent in uppercase as "P_ID", unlike the lowercase keys of the other
			// requests; P_ID "9" gives "?P_ID=9".
			return "?" + "P_ID=" + P_ID;
		}

	}
	private static final String TAG = "ApiDeletePoster";

	public ApiDeletePoster(Context ctx, ApiDeletePosterParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest("http://www.poster-maker.example/PostersAPI/Delete",
				2, 0, params);
	}

	public ApiDeletePosterResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		// Only the three base fields are carried into the typed response.
		ApiDeletePosterResponse deletePosterResponse = new ApiDeletePosterResponse();
		deletePosterResponse.setRetCode(response.getRetCode());
		deletePosterResponse.setRetInfo(response.getRetInfo());
		deletePosterResponse.setContent(response.getContent());
		return deletePosterResponse;
	}

	public static class ApiDeletePosterResponse extends BaseResponse {
		public  DeleteBoard deleteBoard;
	}
}
