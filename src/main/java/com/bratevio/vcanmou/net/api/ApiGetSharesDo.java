/*
 * Calls the SharesAPI Do endpoint with five identifiers as a query string. It copies the returned
 * code, info and raw content into a typed response. The parameters object must exist before
 * construction, because the constructor hands it to the HttpRequest.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiGetSharesDo extends HttpApiBase4Login {
	private static final String TAG = "ApiGetSharesDo";

	public ApiGetSharesDo(Context context, ApiGetSharesDoParams aptGetSharesDoParams) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.api-host.example/SharesAPI/Do",
				1, 0, aptGetSharesDoParams);
	}

	/**
	 * Copies only the code, info and content from the base response. The content stays unparsed
	 * text for the caller to interpret.
	 */
	public ApiGetSharesDoResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		ApiGetSharesDoResponse result = new ApiGetSharesDoResponse();
		result.setRetCode(response.getRetCode());
		result.setRetInfo(response.getRetInfo());
		result.setContent(response.getContent());
		return result;
	}
	
	public static class ApiGetSharesDoParams extends BaseRequestParams{

		private String mc_id;
		private String u_id;
		private String e_type;
		private String fk_id;
		private String guid;
		public ApiGetSharesDoParams(String mc_id, String u_id, String e_type,String fk_id, String guid) {
			this.mc_id = mc_id;
			this.u_id = u_id;
			this.e_type = e_type;
			this.fk_id = fk_id;
			this.guid = guid;
		}
		@Override
		public String generateRequestParams() {
			// Values are joined exactly as given with no encoding, so a null field shows up as the
			// text null; for example, a null guid ends the string with &guid=null.
			return "?mc_id=" +mc_id + "&u_id=" + u_id + "&e_type=" + e_type
					+ "&fk_id=" + fk_id + "&guid=" + guid;
		}
		
		
	}
	
	public static class ApiGetSharesDoResponse extends BaseResponse{
        public GetPosterType getPosterType;
	}

}
