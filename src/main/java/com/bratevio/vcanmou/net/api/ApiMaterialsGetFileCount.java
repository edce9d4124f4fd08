/*
 * Queries the materials API GetFileCount endpoint for one MC_Id. The constructor stores an
 * HttpRequest built from the URL and a params object in the inherited mHttpRequest field.
 * getHttpResponse then copies the return code, info and content from the inherited getHttpContent
 * result into a typed response.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiMaterialsGetFileCount extends HttpApiBase4Login {
	private static final String TAG = "ApiMaterialsGetFileCount";

	public ApiMaterialsGetFileCount(Context context, ApiMaterialsGetFileCountParams param) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.service-host.example/MaterialsAPI/GetFileCount", 1,  0, param);
	}

	public ApiMaterialsGetFileCountResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		// A new typed response is built on each call, so it holds only what that getHttpContent
		// call returned.
		ApiMaterialsGetFileCountResponse response = new ApiMaterialsGetFileCountResponse();

		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());

		return response;
	}

	public static class ApiMaterialsGetFileCountResponse extends BaseResponse {
		public GetPosterType getPosterType;

		public ApiMaterialsGetFileCountResponse() {
			super();
		}
	}

	public static class ApiMaterialsGetFileCountParams extends BaseRequestParams {
		private String MC_Id;

		public ApiMaterialsGetFileCountParams(String MC_Id) {
			super();
			this.MC_Id = MC_Id;
		}

		@Override
		public String generateRequestParams() {
			String httpString = "";
			
			// The value is appended exactly as given, so MC_Id "42" gives "?MC_Id=42" and a null
			// id gives "?MC_Id=null".
			httpString = "?" + "MC_Id" + "=" + MC_Id;

			return httpString;
		}
	}
}
