/*
 * Sends a new cost entry for a restaurant to the cost add endpoint under the "restaurant_host"
 * preference. getHttpResponse runs the request through getHttpContent and returns only the code
 * and message, since the response type adds no fields and no content is parsed.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加开销
 */
public class ApiCostAdd extends HttpApiBase {
	
	private static final String TAG = "ApiCostAdd";

	public ApiCostAdd(Context context, ApiCostAddParams params) {
		super(context);
		String restaurantHost = PreferenceUtils.getString(context,
				"restaurant_host", "");
		mHttpRequest = new HttpRequest(restaurantHost
				+ "/1.1/cost/add.json", 2, params);
	}

	public ApiCostAddResponse getHttpResponse() {
		BaseResponse baseResp = getHttpContent();
		ApiCostAddResponse response = new ApiCostAddResponse();
		response.setRetCode(baseResp.getRetCode());
		response.setRetInfo(baseResp.getRetInfo());
		// Only the code is logged; the message is returned but not logged.
		Log.i(TAG, "response.getRetCode() = " + response.getRetCode());
		return response;
	}

	/**
	 * Has no fields of its own; success or failure is read from the inherited code and message.
	 */
	public static class ApiCostAddResponse extends BaseResponse {

	}

	public static class ApiCostAddParams extends
			BaseRequestParams {

		private int r_id;
		private String r_key;
		private String date;
		private String type;
		private String sum;
		private String remark;

		/**
		 * Every value except r_id is taken as a string, so sum travels as given, e.g. "12.50",
		 * without any numeric parsing.
		 */
		public ApiCostAddParams(int r_id, 
								String r_key, 
								String date, 
								String type, 
								String sum, 
								String remark) {
			super();
			this.r_id = r_id;
			this.r_key = r_key;
			this.date = date;
			this.type = type;
			this.sum = sum;
			this.remark = remark;
		}

		@Override
		public List<NameValuePair> generateRequestParams() {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("r_id", r_id + ""));
			paramList.add(new BasicNameValuePair("r_key", r_key));
			paramList.add(new BasicNameValuePair("date", date));
			paramList.add(new BasicNameValuePair("type", type));
			paramList.add(new BasicNameValuePair("sum", sum));
			// All six pairs are always added, in this order, even when a string value such as
			// remark is null.
			paramList.add(new BasicNameValuePair("remark", remark));
			return paramList;
		}
	}

}
