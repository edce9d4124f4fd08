/*
 * Sends a merchant id and logo image value to a merchant update endpoint and wraps the reply in a
 * typed response. The params object renders the query string, the constructor hands it to
 * HttpRequest with the endpoint, and getHttpResponse reads the base result through the inherited
 * getHttpContent.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiUpdateMerchantsLogo extends HttpApiBase4Login {
	private static final String TAG = "ApiUpdateMerchantsLogo";
	
	public ApiUpdateMerchantsLogo(Context context, ApiUpdateMerchantsLogoParams params) {
		super(context);
		this.mHttpRequest = new HttpRequest("http://www.api-host.example/MerchantsAPI/Update", 2,
				0, params);
	}

	/**
	 * Copies the return code, info and content from the base response into the subtype, so callers
	 * get the merchant-specific type.
	 */
	public ApiUpdateMerchantsLogoResponse getHttpResponse() {
		BaseResponse res = getHttpContent();
		ApiUpdateMerchantsLogoResponse result = new ApiUpdateMerchantsLogoResponse();
		result.setRetCode(res.getRetCode());
		result.setRetInfo(res.getRetInfo());
		result.setContent(res.getContent());
		return result;
	}

	public static class ApiUpdateMerchantsLogoResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}

	public static class ApiUpdateMerchantsLogoParams extends BaseRequestParams {
		private String mc_id;
		private String mc_logoimage;

		public ApiUpdateMerchantsLogoParams(String mc_id, String mc_logoimage) {
			this.mc_id = mc_id;
			this.mc_logoimage = mc_logoimage;
		}

		@Override
		public String generateRequestParams() {
			String paramString = "";
			paramString += "?mc_id=" + mc_id + "&mc_logoimage=" + mc_logoimage;
			return paramString;
		}
	}

}
