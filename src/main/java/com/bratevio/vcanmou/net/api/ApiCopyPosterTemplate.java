/*
 * Requests a copy of a poster template, naming the poster by p_id, the template by mc_id and the
 * user by u_id. The constructor builds and stores the request, and getHttpResponse converts the
 * base reply into an ApiCopyPosterTemplateResponse holding the same return code, info and content.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/**
 * 复制海报模板
 * */  
public class ApiCopyPosterTemplate extends HttpApiBase4Login {
	public static class ApiCopyPosterTemplateParams extends BaseRequestParams {
		private String p_id;
		private String mc_id;
		private String u_id;

		public ApiCopyPosterTemplateParams(String p_id, String mc_id,String u_id) {
			this.p_id = p_id;
			this.mc_id = mc_id;
			this.u_id=u_id;
		}

		@Override
		public String generateRequestParams() {
			// Keys are sent in p_id, mc_id, u_id order without encoding; p_id "3", mc_id "7", u_id
			// "5" gives "?p_id=3&mc_id=7&u_id=5".
			return "?" + "p_id=" + p_id+"&"+"mc_id=" +mc_id+"&"+"u_id="+u_id;
		}

	}

	private static final String TAG = "ApiCopyPosterTemplate";

	public ApiCopyPosterTemplate(Context ctx, ApiCopyPosterTemplateParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest("http://www.poster-maker.example/PostersAPI/CopyPosterTemplate",
				1, 0, params);
	}

	public ApiCopyPosterTemplateResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		// The typed response copies the three base fields one by one.
		ApiCopyPosterTemplateResponse templateResponse = new ApiCopyPosterTemplateResponse();
		templateResponse.setRetCode(response.getRetCode());
		templateResponse.setRetInfo(response.getRetInfo());
		templateResponse.setContent(response.getContent());
		return templateResponse;
	}

	public static class ApiCopyPosterTemplateResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
}
