/*
 * Deletes one record keyed by e_id through the delete endpoint for these records. The constructor
 * stores a request built from ApiDeleteEnshrinesByIdParams, and getHttpResponse wraps the base
 * reply's code, info and content in an ApiDeleteEnshrinesByIdResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.PosterInfo;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/**
 * 根据主键删除一条数据
 * */
public class ApiDeleteEnshrinesById extends HttpApiBase4Login {
	public static class ApiDeleteEnshrinesByIdParams extends BaseRequestParams {
		private String e_id;

		public ApiDeleteEnshrinesByIdParams(String e_id) {
			this.e_id = e_id;
		}

		@Override
		public String generateRequestParams() {
			// A single key is sent, appended unencoded; e_id "12" gives "?e_id=12", and a null id
			// gives "?e_id=null".
			return "?" + "e_id=" + e_id;
		}

	}

	private static final String TAG = "ApiDeleteEnshrinesById";

	public ApiDeleteEnshrinesById(Context ctx, ApiDeleteEnshrinesByIdParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest("http://www.poster-maker.example/EnshrinesAPI/Delete",
				2, 0, params);
	}

	public ApiDeleteEnshrinesByIdResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		// Copies the return code, info and content into the typed response.
		ApiDeleteEnshrinesByIdResponse enshrinesByIdResponse=new ApiDeleteEnshrinesByIdResponse();
		enshrinesByIdResponse.setRetCode(response.getRetCode());
		enshrinesByIdResponse.setRetInfo(response.getRetInfo());
		enshrinesByIdResponse.setContent(response.getContent());
		return enshrinesByIdResponse;
	}

	public static class ApiDeleteEnshrinesByIdResponse extends BaseResponse {
		public PosterInfo posterBoard;
	}
}
