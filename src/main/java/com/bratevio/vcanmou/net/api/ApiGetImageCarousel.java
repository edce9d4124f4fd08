/*
 * Defines the request for the image carousel endpoint. A caller puts query values in a Hashtable
 * and wraps it in the params class, which the request object turns into a query string. After the
 * request has run, getHttpResponse copies the status and content from the superclass's
 * getHttpContent into a typed response.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.UpdatePoster;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;

public class ApiGetImageCarousel extends HttpApiBase4Login {
	private static final String TAG = "ApiGetImageCarousel";
	
	
	public static class ApiGetImageCarouselParams extends BaseRequestParams {
		private Hashtable<String, String> mTable;
		
		public ApiGetImageCarouselParams(Hashtable<String, String> table) {
			super();
			mTable = table;
		}
		
		/**
		 * Joins each table entry as key=value, with "?" before the first entry and "&" before the
		 * rest. The order is the Hashtable's iteration order, not the order the values were put
		 * in. Values are encoded with Uri.encode but keys are used as they stand. For example,
		 * {page:"a b"} gives "?page=a%20b". An empty table gives "", and the table must not be
		 * null.
		 */
		public String generateRequestParams() {
			String params = "";
			int index = 0;
			for(String key : mTable.keySet()) {
				if (index == 0) {
					params += "?"+key+"="+Uri.encode(mTable.get(key));
				} else {
					params += "&"+key+"="+Uri.encode(mTable.get(key));
				}
				
				index++;
			}
			
			return params;
		}
	}
	
	public static class ApiGetImageCarouselResponse extends BaseResponse {
		public UpdatePoster updatePoster;
	}
	
	public ApiGetImageCarousel(Context context, ApiGetImageCarouselParams params) {
		super(context);
		
		this.mHttpRequest = new HttpRequest("http://www.posters.example/ImageCarouselAPI/Get", 
				1, 
				0, params);
	}
	
	/**
	 * Builds a new typed response from the superclass's getHttpContent, copying only the return
	 * code, the return info and the raw content. The updatePoster field is left null, so callers
	 * must read the content themselves.
	 */
	public ApiGetImageCarouselResponse getHttpResponse() {
		BaseResponse base = this.getHttpContent();
		ApiGetImageCarouselResponse response = new ApiGetImageCarouselResponse();
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());
		return response;
	}

}
