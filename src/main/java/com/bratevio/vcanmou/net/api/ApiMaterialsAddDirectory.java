/*
 * Asks the MaterialsAPI AddDirectory endpoint to create a folder named dirName under path, both
 * sent as query parameters, and wraps the reply's code, info and raw content in an
 * ApiMaterialsAddDirectoryResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiMaterialsAddDirectory extends HttpApiBase4Login {
	private static final String TAG = "ApiMaterialsAddDirectory";

	public ApiMaterialsAddDirectory(Context context,ApiMaterialsAddDirectoryParams aptMaterialsAddDirectoryParams) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.api-host.example/MaterialsAPI/AddDirectory", 2, 0,aptMaterialsAddDirectoryParams);
	}

	public ApiMaterialsAddDirectoryResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		ApiMaterialsAddDirectoryResponse result = new ApiMaterialsAddDirectoryResponse();
		result.setRetCode(response.getRetCode());
		result.setRetInfo(response.getRetInfo());
		result.setContent(response.getContent());
		return result;
	}

	public static class ApiMaterialsAddDirectoryParams extends
			BaseRequestParams {
		private String path;
		private String dirName;

		public ApiMaterialsAddDirectoryParams(String path, String dirName) {
			this.path = path;
			this.dirName = dirName;
		}

		@Override
		public String generateRequestParams() {
			// The raw values are kept as the fallback: if encoding throws after dirName is done,
			// path is sent unencoded, and if it throws first, both are.
			String urlDirName = dirName;
			String urlPath = path;
			try {
				urlDirName = URLEncoder.encode(dirName, "utf-8");
				urlPath = URLEncoder.encode(path, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Path goes first; URLEncoder encodes '/' as %2F and a space as '+', so a path of "a/b
			// c" is sent as a%2Fb+c.
			return "?path=" + urlPath + "&dirName=" + urlDirName;
		}
	}

	public static class ApiMaterialsAddDirectoryResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
}
