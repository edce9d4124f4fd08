/*
 * Sends a directory delete to the materials service. The constructor ties the DelDirectory
 * endpoint and a params object to the inherited mHttpRequest. The params object builds the query
 * string from its three values. getHttpResponse repackages the inherited getHttpContent result as
 * the typed response class.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiMaterialsDeleteDirectory extends HttpApiBase4Login {
	private static final String TAG = "ApiMaterialsDeleteMaterials";

	public ApiMaterialsDeleteDirectory(Context context, ApiMaterialsDeleteDirectoryParams param) {
		super(context);
		// This is assigned into the inherited field after super(context), so each instance carries
		// this endpoint and these params from the moment it is built.
		mHttpRequest = new HttpRequest("http://www.service-host.example/MaterialsAPI/DelDirectory", 2, 0, param);
	}

	public ApiMaterialsDeleteDirectoryResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		ApiMaterialsDeleteDirectoryResponse response = new ApiMaterialsDeleteDirectoryResponse();

		// Only the code, info and content are copied from the base result into the typed response.
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());

		return response;
	}

	public static class ApiMaterialsDeleteDirectoryResponse extends BaseResponse {
		public GetPosterType getPosterType;

		public ApiMaterialsDeleteDirectoryResponse() {
			super();
		}
	}

	public static class ApiMaterialsDeleteDirectoryParams extends BaseRequestParams {
		private String mc_id;
		private String dirPath;
		private String dirNames;

		public ApiMaterialsDeleteDirectoryParams(String mc_id, String dirPath, String dirNames) {
			super();
			this.mc_id = mc_id;
			this.dirPath = dirPath;
			this.dirNames = dirNames;
		}

		@Override
		public String generateRequestParams() {
			String httpString = "";
			
			// mc_id is appended as given, so it must already be query-safe, while both path values
			// go through Uri.encode; dirPath "a/b c" becomes dirPath=a%2Fb%20c.
			httpString = "?" + "mc_id" + "=" + mc_id + 
						"&" + "dirPath" + "=" + Uri.encode(dirPath) +
						"&" + "dirNames" + "=" + Uri.encode(dirNames);

			return httpString;
		}
	}
}
