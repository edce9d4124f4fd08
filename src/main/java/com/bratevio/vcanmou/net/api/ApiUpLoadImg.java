package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.UpLoadImage;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/** 上传图片（base64），返回 Data 为图片地址 */
public class ApiUpLoadImg extends HttpApiBase4Login {
	public static class ApiUpLoadImgParams extends BaseRequestParams {
		private String MC_Id;
		private String u_Name;
		private String imgBase64;

		public ApiUpLoadImgParams(String MC_Id, String u_Name, String imgBase64) {
			this.MC_Id = MC_Id;
			this.u_Name = u_Name;
			this.imgBase64 = imgBase64;
		}

		@Override
		public String generateRequestParams() {
			// Every value is encoded. Base64 text holds '+', '/' and '=', and an unencoded '+' in
			// a query is read as a space.
			return "?MC_Id=" + Uri.encode(MC_Id) + "&u_Name=" + Uri.encode(u_Name) + "&imgBase64=" + Uri.encode(imgBase64);
		}
	}

	public ApiUpLoadImg(Context ctx, ApiUpLoadImgParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest("http://www.poster-maker.example/ImagesManager/UpLoadImg",
				2, 0, params);
	}

	public ApiUpLoadImgResponse getHttpResponse() {
		// Code, info and raw content are copied, and the image address stays in getContent().
		BaseResponse response = getHttpContent();
		ApiUpLoadImgResponse upLoadImgResponse = new ApiUpLoadImgResponse();
		upLoadImgResponse.setRetCode(response.getRetCode());
		upLoadImgResponse.setRetInfo(response.getRetInfo());
		upLoadImgResponse.setContent(response.getContent());
		return upLoadImgResponse;
	}

	public static class ApiUpLoadImgResponse extends BaseResponse {
		public UpLoadImage upLoadImage;
	}
}
