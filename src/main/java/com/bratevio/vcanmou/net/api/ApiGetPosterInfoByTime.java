/*
 * Requests one page of posters grouped by time for a merchant and a user. The four params are
 * joined into the query string of the HttpRequest built in the constructor. getHttpResponse copies
 * the return code, info and content from getHttpContent into an ApiGetPosterInfoByTimeResponse.
 * When the return code is zero, it also writes posterBoard to the Android log under TAG.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.util.Log;

import com.bratevio.vcanmou.model.PosterInfo;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiGetPosterInfoByTime extends HttpApiBase4Login {
	private static final String TAG = "ApiGetPosterInfoByTime";
	
	
	public static class ApiGetPosterInfoByTimeParams extends BaseRequestParams {
		private String MC_ID;
		private String U_ID;
		private String PageIndex;
		private String PageSize;
		
		public ApiGetPosterInfoByTimeParams(String MC_ID, String U_ID, String PageIndex, String PageSize) {
			this.MC_ID = MC_ID;
			this.U_ID = U_ID;
			this.PageIndex = PageIndex;
			this.PageSize = PageSize;
		}
		
		public String generateRequestParams() {
			// The order is fixed as MC_ID, U_ID, PageIndex, PageSize. The values 3, 8, 1 and 10
			// give ?MC_ID=3&U_ID=8&PageIndex=1&PageSize=10, and nulls appear as the text null.
			String params = "?MC_ID="+this.MC_ID+"&U_ID="+this.U_ID+"&PageIndex="+this.PageIndex+"&PageSize="+this.PageSize;
			return params;
		}
	}
	
	public static class ApiGetPosterInfoByTimeResponse extends BaseResponse {
		public PosterInfo posterBoard;
	}
	
	public ApiGetPosterInfoByTime(Context context, ApiGetPosterInfoByTimeParams params) {
		super(context);
		
		this.mHttpRequest = new HttpRequest("http://www.posters.example/PostersAPI/GetPostersGroupByTime", 
				1, 
				0, params);
	}
	
	public ApiGetPosterInfoByTimeResponse getHttpResponse() {
		BaseResponse base = this.getHttpContent();
		ApiGetPosterInfoByTimeResponse response = new ApiGetPosterInfoByTimeResponse();
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());
		// Only a return code of zero leads to the info log. For any other code the response is
		// returned without logging.
		if (base.getRetCode() == 0) {
			Log.i(TAG, "response.posterPage = "+response.posterBoard);
		}
		return response;
	}
}
