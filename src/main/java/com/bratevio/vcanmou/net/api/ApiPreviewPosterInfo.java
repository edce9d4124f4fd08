/*
 * Sends a poster preview request to the PostersAPI Preview endpoint with a poster id and an MC_ID.
 * The constructor assigns the inherited mHttpRequest from the URL and the params. getHttpResponse
 * wraps the getHttpContent result in a typed response with its return code, info and content, and
 * writes an info log line when the code is 0.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.util.Log;

import com.bratevio.vcanmou.model.PosterInfo;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiPreviewPosterInfo extends HttpApiBase4Login {
	private static final String TAG = "ApiPreviewPosterInfo";

	public ApiPreviewPosterInfo(Context context, ApiPreviewPosterInfoParams param) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.service-host.example/PostersAPI/Preview", 1, 0, param);
	}

	public ApiPreviewPosterInfoResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		ApiPreviewPosterInfoResponse response = new ApiPreviewPosterInfoResponse();

		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());

		// A return code of 0 is the only case that reaches the log line; any other code returns
		// the response silently.
		if (base.getRetCode() == 0) {
			Log.i(TAG, "response.posterPage = "
					+ response.posterBoard);
		}

		return response;
	}

	public static class ApiPreviewPosterInfoResponse extends BaseResponse {
		public PosterInfo posterBoard;

		public ApiPreviewPosterInfoResponse() {
			super();
		}
	}

	public static class ApiPreviewPosterInfoParams extends BaseRequestParams {
		private String P_Id;
		private String MC_ID;

		public ApiPreviewPosterInfoParams(String P_Id, String MC_ID) {
			super();
			this.P_Id = P_Id;
			this.MC_ID = MC_ID;
		}

		@Override
		public String generateRequestParams() {
			String httpString = "";
			
			// Pairs are joined with "&", so P_Id "7" and MC_ID "3" give "?P_Id=7&MC_ID=3".
			httpString = "?" + "P_Id" + "=" + P_Id + 
						"&" + "MC_ID" + "=" + MC_ID;

			return httpString;
		}
	}
}
