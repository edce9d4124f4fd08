/*
 * Defines the request for public posters. Unlike the table-driven requests, this one has six fixed
 * fields, all strings, placed into the query in a set order. getHttpResponse copies the status and
 * content from the superclass's getHttpContent into a typed response whose getPosterType field is
 * left unset.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiGetPublicPosters extends HttpApiBase4Login {
	private static final String TAG = "ApiGetPublicPosters";
	
	
	public static class ApiGetPublicPostersParams extends BaseRequestParams {
		private String mc_id;
		private String ordercolumn;
		private String ordertype;
		private String keyword;
		private String PageIndex;
		private String PageSize;
		
		/**
		 * Only stores the six strings. Paging values are strings, so the caller formats the
		 * numbers.
		 */
		public ApiGetPublicPostersParams(String mc_id, String ordercolumn, String ordertype, String keyword, 
				                         String PageIndex, String PageSize) {
			this.mc_id = mc_id;
			this.ordercolumn = ordercolumn;
			this.ordertype = ordertype;
			this.keyword = keyword;
			this.PageIndex = PageIndex;
			this.PageSize = PageSize;
		}
		
		/**
		 * Always emits all six parameters in this order. Only keyword goes through Uri.encode, and
		 * the others are inserted raw, so they must already be URL-safe. A null field becomes the
		 * text "null". For example, ("3","date","desc","red car","1","20") gives
		 * "?mc_id=3&ordercolumn=date&ordertype=desc&keyword=red%20car&PageIndex=1&PageSize=20".
		 */
		public String generateRequestParams() {
			String params = "?mc_id="+this.mc_id+"&ordercolumn="+this.ordercolumn+
					        "&ordertype="+this.ordertype+"&keyword="+Uri.encode(this.keyword)+
					        "&PageIndex="+this.PageIndex+"&PageSize="+this.PageSize;
			return params;
		}
	}
	
	public static class ApiGetPublicPostersResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
	
	public ApiGetPublicPosters(Context context, ApiGetPublicPostersParams params) {
		super(context);
		
		this.mHttpRequest = new HttpRequest("http://www.posters.example/PostersAPI/GetPublicPosters", 
				1, 
				0, params);
	}
	
	/**
	 * Copies only the return code, the return info and the content. getPosterType stays null, so
	 * callers must parse the content themselves.
	 */
	public ApiGetPublicPostersResponse getHttpResponse() {
		BaseResponse base = this.getHttpContent();
		ApiGetPublicPostersResponse response = new ApiGetPublicPostersResponse();
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());
		return response;
	}
}
