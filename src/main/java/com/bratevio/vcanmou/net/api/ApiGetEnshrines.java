/*
 * Wraps one paged request to the enshrines endpoint. The caller builds an ApiGetEnshrinesParams
 * and passes it to the constructor, which binds it to a new HttpRequest held in the inherited
 * mHttpRequest. getHttpResponse then takes the return code, info and content from getHttpContent
 * and copies them into a fresh ApiGetEnshrinesResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiGetEnshrines extends HttpApiBase4Login {
	private static final String TAG = "ApiGetEnshrines";
	
	
	public static class ApiGetEnshrinesParams extends BaseRequestParams {
		private String u_id;
		private String PageIndex;
		private String PageSize;
		
		public ApiGetEnshrinesParams(String u_id, String PageIndex, String PageSize) {
			this.u_id = u_id;
			this.PageIndex = PageIndex;
			this.PageSize = PageSize;
		}
		
		/**
		 * The three values are joined in a fixed order and are not escaped, so a null shows up as
		 * the text null. For example, u_id 7, page 1 and size 20 give
		 * ?u_id=7&PageIndex=1&PageSize=20.
		 */
		public String generateRequestParams() {
			String params = "?u_id="+this.u_id+"&PageIndex="+this.PageIndex+"&PageSize="+this.PageSize;
			return params;
		}
	}
	
	public static class ApiGetEnshrinesResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
	
	public ApiGetEnshrines(Context context, ApiGetEnshrinesParams params) {
		super(context);
		
		this.mHttpRequest = new HttpRequest("http://www.posters.example/EnshrinesAPI/GetEnshrinesGroupByTime", 
				1, 
				0, params);
	}
	
	/**
	 * Each call asks getHttpContent for the base result and builds a new response object rather
	 * than reusing one.
	 */
	public ApiGetEnshrinesResponse getHttpResponse() {
		BaseResponse base = this.getHttpContent();
		ApiGetEnshrinesResponse response = new ApiGetEnshrinesResponse();
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());
		return response;
	}
}
