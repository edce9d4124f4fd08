/*
 * Loads the full information for one poster, looked up by its P_ID. The constructor binds the
 * params to an HttpRequest. getHttpResponse wraps the return code, info and content from
 * getHttpContent in an ApiGetPosterInfoByIdResponse, whose posterBoard field has the type
 * PosterInfo.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.PosterInfo;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiGetPosterInfoById extends HttpApiBase4Login {
	private static final String TAG = "ApiGetPosterInfoById";
	
	
	public static class ApiGetPosterInfoByIdParams extends BaseRequestParams {
		private String P_ID;
		
		public ApiGetPosterInfoByIdParams(String P_ID) {
			this.P_ID = P_ID;
		}
		
		/**
		 * The key keeps its upper-case spelling in the query. An id of 5 gives ?P_ID=5, and a null
		 * id gives ?P_ID=null.
		 */
		public String generateRequestParams() {
			String params = "?P_ID="+this.P_ID;
			return params;
		}
	}
	
	public static class ApiGetPosterInfoByIdResponse extends BaseResponse {
		public PosterInfo posterBoard;
	}
	
	public ApiGetPosterInfoById(Context context, ApiGetPosterInfoByIdParams params) {
		super(context);
		
		this.mHttpRequest = new HttpRequest("http://www.posters.example/PostersAPI/GetALLInfo", 
				1, 
				0, params);
	}
	
	public ApiGetPosterInfoByIdResponse getHttpResponse() {
		BaseResponse base = this.getHttpContent();
		ApiGetPosterInfoByIdResponse response = new ApiGetPosterInfoByIdResponse();
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());
		return response;
	}
}
