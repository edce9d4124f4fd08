/*
 * Sends a merchant's id, name, phone and address to the merchant update endpoint and wraps the
 * reply. The constructor hands the params object to HttpRequest, and generateRequestParams
 * supplies the query string. getHttpResponse then calls the base class's getHttpContent and copies
 * its return code, info and content into the endpoint-specific response type.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiUpdateMerchants extends HttpApiBase4Login {
	private static final String TAG = "ApiUpdateMerchants";
	
	public ApiUpdateMerchants(Context context, ApiUpdateMerchantsParams params) {
		super(context);
		this.mHttpRequest = new HttpRequest("http://www.api-host.example/MerchantsAPI/Update", 2,
				0, params);
	}

	/**
	 * No parsing happens here; the result carries the same code, info and content as the base
	 * response.
	 */
	public ApiUpdateMerchantsResponse getHttpResponse() {
		BaseResponse res = getHttpContent();
		ApiUpdateMerchantsResponse result = new ApiUpdateMerchantsResponse();
		result.setRetCode(res.getRetCode());
		result.setRetInfo(res.getRetInfo());
		result.setContent(res.getContent());
		return result;
	}

	public static class ApiUpdateMerchantsResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}

	public static class ApiUpdateMerchantsParams extends BaseRequestParams {
		private String mc_id;
		private String mc_name;
		private String mc_phone;
		private String mc_address;

		public ApiUpdateMerchantsParams(String mc_id, String mc_name, String mc_phone, String mc_address) {
			this.mc_id = mc_id;
			this.mc_name = mc_name;
			this.mc_phone = mc_phone;
			this.mc_address = mc_address;
		}

		@Override
		public String generateRequestParams() {
			String paramString = "";
			// Every value goes through Uri.encode, so a name like "A&B" becomes "A%26B" and cannot
			// split into an extra parameter.
			paramString += "?mc_id=" + Uri.encode(mc_id) + "&mc_name=" + Uri.encode(mc_name) + "&mc_phone=" + Uri.encode(mc_phone) + "&mc_address="
					+ Uri.encode(mc_address);
			return paramString;
		}
	}

}
