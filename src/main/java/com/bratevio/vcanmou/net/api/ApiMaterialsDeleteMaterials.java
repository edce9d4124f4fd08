/*
 * Asks the materials service to delete images in a directory. The constructor binds the Delete
 * endpoint and a params object to the inherited mHttpRequest. The params object builds an encoded
 * query string. getHttpResponse copies the base result into the typed response.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiMaterialsDeleteMaterials extends HttpApiBase4Login {
	private static final String TAG = "ApiMaterialsDeleteMaterials";

	public ApiMaterialsDeleteMaterials(Context context, ApiMaterialsDeleteMaterialsParams param) {
		super(context);
		// This is set in the constructor after super(context), so the request exists as soon as
		// the object does.
		mHttpRequest = new HttpRequest("http://www.service-host.example/MaterialsAPI/Delete", 2, 0, param);
	}

	public ApiMaterialsDeleteMaterialsResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		ApiMaterialsDeleteMaterialsResponse response = new ApiMaterialsDeleteMaterialsResponse();

		// Code, info and content are the only values moved across from the base result.
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());

		return response;
	}

	public static class ApiMaterialsDeleteMaterialsResponse extends BaseResponse {
		public GetPosterType getPosterType;

		public ApiMaterialsDeleteMaterialsResponse() {
			super();
		}
	}

	public static class ApiMaterialsDeleteMaterialsParams extends BaseRequestParams {
		private String mc_id;
		private String dirPath;
		private String images;

		public ApiMaterialsDeleteMaterialsParams(String mc_id, String dirPath, String images) {
			super();
			this.mc_id = mc_id;
			this.dirPath = dirPath;
			this.images = images;
		}

		@Override
		public String generateRequestParams() {
			String httpString = "";
			
			// Every value here passes through Uri.encode, so mc_id "5", dirPath "x y" and images
			// "a.jpg" give ?mc_id=5&dirPath=x%20y&images=a.jpg.
			httpString = "?" + "mc_id" + "=" + Uri.encode(mc_id) + 
						"&" + "dirPath" + "=" + Uri.encode(dirPath) +
						"&" + "images" + "=" + Uri.encode(images);

			return httpString;
		}
	}
}
