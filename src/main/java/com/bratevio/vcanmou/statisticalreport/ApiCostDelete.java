/*
 * Deletes one cost entry, chosen by its id, through the cost delete endpoint under the
 * "restaurant_host" preference. getHttpResponse runs the request through getHttpContent and passes
 * on only the code and message; no content is parsed.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 删除开销
 */
public class ApiCostDelete extends HttpApiBase {
	
	private static final String TAG = "ApiCostDelete";

	public ApiCostDelete(Context context, ApiCostDeleteParams params) {
		super(context);
		String restaurantHost = PreferenceUtils.getString(context,
				"restaurant_host", "");
		mHttpRequest = new HttpRequest(restaurantHost
				+ "/1.1/cost/delete.json", 2, params);
	}

	public ApiCostDeleteResponse getHttpResponse() {
		BaseResponse baseResp = getHttpContent();
		ApiCostDeleteResponse response = new ApiCostDeleteResponse();
		response.setRetCode(baseResp.getRetCode());
		response.setRetInfo(baseResp.getRetInfo());
		// Only the code is logged; the message stays in the returned object.
		Log.i(TAG, "response.getRetCode() = " + response.getRetCode());
		return response;
	}

	/**
	 * Holds nothing beyond the inherited code and message.
	 */
	public static class ApiCostDeleteResponse extends BaseResponse {

	}

	public static class ApiCostDeleteParams extends
			BaseRequestParams {

		private int r_id;
		private String r_key;
		/**
		 * The id of the cost entry to delete, sent next to the restaurant's r_id and r_key.
		 */
		private int id;

		public ApiCostDeleteParams(int r_id, 
								String r_key, 
								int id) {
			super();
			this.r_id = r_id;
			this.r_key = r_key;
			this.id = id;
		}

		@Override
		public List<NameValuePair> generateRequestParams() {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("r_id", r_id + ""));
			paramList.add(new BasicNameValuePair("r_key", r_key));
			// The int id is sent as text, e.g. 305 becomes "305"; no check for zero or negative
			// ids is made here.
			paramList.add(new BasicNameValuePair("id", id + ""));
			return paramList;
		}
	}

}
