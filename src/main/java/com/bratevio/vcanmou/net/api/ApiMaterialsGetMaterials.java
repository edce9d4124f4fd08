/*
 * Fetches one page of materials from a directory, together with the seacher value. The params
 * object holds every value as a String and builds the query string. The constructor binds the
 * params and the Get endpoint to the inherited mHttpRequest. getHttpResponse copies the base
 * result into the typed response.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiMaterialsGetMaterials extends HttpApiBase4Login {
	private static final String TAG = "ApiMaterialsGetMaterials";

	public ApiMaterialsGetMaterials(Context context, ApiMaterialsGetMaterialsParams param) {
		super(context);
		// The second argument here is 1, while the other calls in these files pass 2.
		mHttpRequest = new HttpRequest("http://www.service-host.example/MaterialsAPI/Get", 1,  0, param);
	}

	public ApiMaterialsGetMaterialsResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		ApiMaterialsGetMaterialsResponse response = new ApiMaterialsGetMaterialsResponse();

		// Only the three base fields are copied into the typed response.
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());

		return response;
	}

	public static class ApiMaterialsGetMaterialsResponse extends BaseResponse {
		public GetPosterType getPosterType;

		public ApiMaterialsGetMaterialsResponse() {
			super();
		}
	}

	public static class ApiMaterialsGetMaterialsParams extends BaseRequestParams {
		private String MC_Id;
		private String dirPath;
		private String seacher;
		private String pageIndex;
		private String pageSize;

		public ApiMaterialsGetMaterialsParams(String MC_Id, String dirPath,
				String seacher, String pageIndex, String pageSize) {
			super();
			this.MC_Id = MC_Id;
			this.dirPath = dirPath;
			this.seacher = seacher;
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
		}

		@Override
		public String generateRequestParams() {
			String httpString = "";
			
			// MC_Id, pageIndex and pageSize go in unencoded, so they must already be query-safe,
			// and a null one appears as the text null. With pageIndex "1" and pageSize "20", the
			// tail is &pageIndex=1&pageSize=20.
			httpString = "?" + "MC_Id" + "=" + MC_Id + 
						"&" + "dirPath" + "=" + Uri.encode(dirPath) + 
						"&" + "seacher" + "=" + Uri.encode(seacher) + 
						"&" + "pageIndex" + "=" + pageIndex +
						"&" + "pageSize" + "=" + pageSize;

			return httpString;
		}
	}
}
