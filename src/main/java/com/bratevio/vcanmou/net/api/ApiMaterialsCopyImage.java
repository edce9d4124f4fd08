/*
 * Sends an ImagesManager CopyImage request naming a source path, the images to copy and a
 * destination path, and returns the reply's code, info and raw content in an
 * ApiMaterialsCopyImageResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiMaterialsCopyImage extends HttpApiBase4Login {
	private static final String TAG = "ApiMaterialsCopyImage";

	public ApiMaterialsCopyImage(Context context,ApiMaterialsCopyImageParams aptMaterialsCopyImageParams) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.api-host.example/ImagesManager/CopyImage", 2, 0,aptMaterialsCopyImageParams);
	}

	public ApiMaterialsCopyImageResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		ApiMaterialsCopyImageResponse result = new ApiMaterialsCopyImageResponse();
		result.setRetCode(response.getRetCode());
		result.setRetInfo(response.getRetInfo());
		result.setContent(response.getContent());
		return result;
	}

	public static class ApiMaterialsCopyImageParams extends
			BaseRequestParams {
		private String sourcePath;
		private String images;
		private String destPath;

		public ApiMaterialsCopyImageParams(String sourcePath, String images, String destPath) {
			this.sourcePath = sourcePath;
			this.images = images;
			this.destPath = destPath;
		}

		@Override
		public String generateRequestParams() {
			// All three values go through Uri.encode, which escapes '/' and turns spaces into %20,
			// so "a/b c" becomes a%2Fb%20c; images is sent as one value, and any separators inside
			// it are escaped too.
			return "?sourcePath=" + Uri.encode(sourcePath) + "&images=" + Uri.encode(images) + "&destPath=" +Uri.encode(destPath);
		}
	}

	public static class ApiMaterialsCopyImageResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
}
