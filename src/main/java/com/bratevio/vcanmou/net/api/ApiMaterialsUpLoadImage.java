/*
 * Uploads one image, carried as Base64 text in imgBase64, into a materials directory. The params
 * object builds the query string. The constructor binds it, with the UpLoadImage endpoint, to the
 * inherited mHttpRequest. getHttpResponse copies the base result into the typed response.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiMaterialsUpLoadImage extends HttpApiBase4Login {
	private static final String TAG = "ApiMaterialsUpLoadImage";

	public ApiMaterialsUpLoadImage(Context context, ApiMaterialsUpLoadImageParams param) {
		super(context);
		// The whole Base64 image ends up in the params string built below, so that string grows
		// with the size of the image.
		mHttpRequest = new HttpRequest("http://www.service-host.example/MaterialsAPI/UpLoadImage", 2,  0, param);
	}

	public ApiMaterialsUpLoadImageResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		ApiMaterialsUpLoadImageResponse response = new ApiMaterialsUpLoadImageResponse();

		// Only code, info and content are copied from the base result.
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());

		return response;
	}

	public static class ApiMaterialsUpLoadImageResponse extends BaseResponse {
		public GetPosterType getPosterType;

		public ApiMaterialsUpLoadImageResponse() {
			super();
		}
	}

	public static class ApiMaterialsUpLoadImageParams extends BaseRequestParams {
		private String dirPath;
		private String imageName;
		private String imgBase64;
		private String isCover;

		public ApiMaterialsUpLoadImageParams(String dirPath, String imageName,
				String imgBase64, String isCover) {
			super();
			this.dirPath = dirPath;
			this.imageName = imageName;
			this.imgBase64 = imgBase64;
			this.isCover = isCover;
		}

		@Override
		public String generateRequestParams() {
			String httpString = "";
			
			// Only imgBase64 is encoded, so any '+', '/' or '=' in the Base64 text is escaped
			// rather than read as query syntax. dirPath, imageName and isCover go in as given and
			// must already be query-safe.
			httpString = "?" + "dirPath" + "=" + dirPath + 
						"&" + "imageName" + "=" + imageName +
						"&" + "imgBase64" + "=" + Uri.encode(imgBase64) + 
						"&" + "isCover" + "=" + isCover;

			return httpString;
		}
	}
}
