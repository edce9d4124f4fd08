/*
 * Moves images from one directory to another through the ImagesManager service. The params object
 * turns the source path, the image list and the destination into an encoded query string. The
 * constructor binds it, with the MoveImage endpoint, to the inherited mHttpRequest.
 * getHttpResponse copies the base result into the typed response.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiMaterialsMoveImage extends HttpApiBase4Login {
	private static final String TAG = "ApiMaterialsMoveImage";

	public ApiMaterialsMoveImage(Context context, ApiMaterialsMoveImageParams param) {
		super(context);
		// This endpoint sits under ImagesManager rather than MaterialsAPI, unlike the other
		// materials calls.
		mHttpRequest = new HttpRequest("http://www.service-host.example/ImagesManager/MoveImage", 2,  0, param);
	}

	public ApiMaterialsMoveImageResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		ApiMaterialsMoveImageResponse response = new ApiMaterialsMoveImageResponse();

		// Only code, info and content are carried over from the base result.
		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());

		return response;
	}

	public static class ApiMaterialsMoveImageResponse extends BaseResponse {
		public GetPosterType getPosterType;

		public ApiMaterialsMoveImageResponse() {
			super();
		}
	}

	public static class ApiMaterialsMoveImageParams extends BaseRequestParams {
		private String sourcePath;
		private String images;
		private String destPath;

		public ApiMaterialsMoveImageParams(String sourcePath, String images,
				String destPath) {
			super();
			this.sourcePath = sourcePath;
			this.images = images;
			this.destPath = destPath;
		}

		@Override
		public String generateRequestParams() {
			String httpString = "";
			
			// All three values are encoded; sourcePath "a", images "1.jpg" and destPath "b c" give
			// ?sourcePath=a&images=1.jpg&destPath=b%20c.
			httpString = "?" + "sourcePath" + "=" + Uri.encode(sourcePath) + 
						"&" + "images" + "=" + Uri.encode(images) +
						"&" + "destPath" + "=" + Uri.encode(destPath);

			return httpString;
		}
	}
}
