/*
 * Asks the server to compose an image onto a template, identified by mc_id, at the box given by x,
 * y, width and height, together with an imagePath and a floatIamge value. The constructor stores
 * the request built from ApiComposeImageParams, and getHttpResponse turns the base reply into an
 * ApiComposeImageResponse with the same code, info and content.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/**
 * 照片合成到模板上
 * */

public class ApiComposeImage extends HttpApiBase4Login {
	public static class ApiComposeImageParams extends BaseRequestParams {
		private String mc_id;
		private String imagePath;
		private String x;
		private String y;
		private String width;
		private String height;
		private String floatIamge;

		/**
		 * All seven values are kept as strings, so the caller formats numeric coordinates and
		 * sizes before construction.
		 */
		public ApiComposeImageParams(String mc_id, String imagePath,String x,String y,String width,String height,String floatIamge) {
			this.mc_id = mc_id;
			this.imagePath = imagePath;
			this.x=x;
			this.y=y;
			this.width=width;
			this.height=height;
			this.floatIamge=floatIamge;
		}

		@Override
		public String generateRequestParams() {
			// Keys keep this fixed order and values go in unencoded; mc_id "7", imagePath "a.jpg",
			// x "0", y "0", width "100", height "50", floatIamge "f" gives
			// "?mc_id=7&imagePath=a.jpg&x=0&y=0&width=100&height=50&floatIamge=f".
			return "?" + "mc_id=" + mc_id+"&"+"imagePath=" +imagePath+"&"+"x="+x+"&"+"y="+y+"&"+"width="+width+"&"+"height="+height+"&"+"floatIamge="+floatIamge;
		}

	}

	private static final String TAG = "ApiComposeImage";

	public ApiComposeImage(Context ctx, ApiComposeImageParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest("http://www.poster-maker.example/ImagesManager/ComposeImage",
				2, 0, params);
	}

	public ApiComposeImageResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		ApiComposeImageResponse templateResponse = new ApiComposeImageResponse();
		templateResponse.setRetCode(response.getRetCode());
		templateResponse.setRetInfo(response.getRetInfo());
		templateResponse.setContent(response.getContent());
		return templateResponse;
	}

	public static class ApiComposeImageResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}
}
