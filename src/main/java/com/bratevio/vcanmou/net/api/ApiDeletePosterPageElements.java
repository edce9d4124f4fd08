/*
 * Removes one element from a poster page, addressed by both the page key PP_Id and the element key
 * PPE_Id. The constructor stores a request built from ApiDeletePosterPageElementsParams, and
 * getHttpResponse repackages the base reply's code, info and content as an
 * ApiDeletePosterPageElementsResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.DeleteBoard;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/***
 *
 * 删除页面中的元素，根据页和元素主键
 * 
 */
public class ApiDeletePosterPageElements extends HttpApiBase4Login {
	public static class ApiDeletePosterPageElementsParams extends BaseRequestParams {
		private String PP_Id;
		private String PPE_Id;

		/**
		 * Both keys are required to address the element; each is stored as given.
		 */
		public ApiDeletePosterPageElementsParams(String PP_Id,String PPE_Id) {
			this.PP_Id = PP_Id;
			this.PPE_Id=PPE_Id;
		}

		@Override
		public String generateRequestParams() {
			// Page key comes first, then element key, both unencoded; PP_Id "4" and PPE_Id "15"
			// give "?PP_Id=4&PPE_Id=15".
			return "?PP_Id=" + PP_Id+ "&PPE_Id=" + PPE_Id;
		}

	}

	private static final String TAG = "ApiDeletePosterPageElements";

	public ApiDeletePosterPageElements(
			Context ctx, ApiDeletePosterPageElementsParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest(
				"http://www.poster-maker.example/PosterPageElementsAPI/Delete",
				1, 0, params);
	}


	public ApiDeletePosterPageElementsResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		// Copies return code, info and content from the base reply.
		ApiDeletePosterPageElementsResponse deletePosterPageElementsResponse=new ApiDeletePosterPageElementsResponse();
		deletePosterPageElementsResponse.setRetCode(response.getRetCode());
		deletePosterPageElementsResponse.setRetInfo(response.getRetInfo());
		deletePosterPageElementsResponse.setContent(response.getContent());
		return deletePosterPageElementsResponse;
	}

	public static class ApiDeletePosterPageElementsResponse extends BaseResponse {
		public DeleteBoard deleteBoard;
	}
}
