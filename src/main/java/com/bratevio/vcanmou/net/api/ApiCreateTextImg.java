package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.bratevio.vcanmou.model.CreateTextImg;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/** 文字生成图片，返回 Data 为图片地址 */
public class ApiCreateTextImg extends HttpApiBase4Login {
	/**
	 * All values are kept as strings and are joined into the query in a fixed order.
	 */
	public static class ApiCreateTextImgParams extends BaseRequestParams {
		private String MC_Id;
		private String Modules;
		private String text;
		private String font;
		private String fontSize;
		private String R;
		private String G;
		private String B;

		public ApiCreateTextImgParams(String MC_Id, String Modules, String text, String font, String fontSize,
				String R, String G, String B) {
			this.MC_Id = MC_Id;
			this.Modules = Modules;
			this.text = text;
			this.font = font;
			this.fontSize = fontSize;
			this.R = R;
			this.G = G;
			this.B = B;
		}

		@Override
		public String generateRequestParams() {
			// Only text goes through Uri.encode. The other fields are placed as they are, so they
			// must not contain '&', '=', '#' or spaces.
			return "?MC_Id=" + MC_Id + "&Modules=" + Modules + "&text=" + Uri.encode(text) + "&font=" + font
					+ "&fontSize=" + fontSize + "&R=" + R + "&G=" + G + "&B=" + B;
		}
	}

	public ApiCreateTextImg(Context ctx, ApiCreateTextImgParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest("http://www.poster-maker.example/ImagesManager/CreateTextImg",
				2, 0, params);
	}

	public ApiCreateTextImgResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		ApiCreateTextImgResponse createTextImgResponse = new ApiCreateTextImgResponse();
		createTextImgResponse.setRetCode(response.getRetCode());
		createTextImgResponse.setRetInfo(response.getRetInfo());
		createTextImgResponse.setContent(response.getContent());
		// createTextImg is parsed only when retCode is 0 and stays null otherwise, so callers
		// check the code before reading it.
		if (response.getRetCode() == 0) {
			createTextImgResponse.createTextImg = new Gson().fromJson(response.getContent(), CreateTextImg.class);
		}
		return createTextImgResponse;
	}

	public static class ApiCreateTextImgResponse extends BaseResponse {
		public CreateTextImg createTextImg;
	}
}
