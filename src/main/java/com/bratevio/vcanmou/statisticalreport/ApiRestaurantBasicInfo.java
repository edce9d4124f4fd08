/*
 * Requests a restaurant's basic info from the host stored in preferences and parses the reply into
 * RestaurantBasicInfo. The params class sends only r_id. getHttpResponse copies the status from
 * getHttpContent and parses the body only when the code is 0. A parse failure becomes code -1 with
 * a localized message.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiRestaurantBasicInfo extends HttpApiBase {

	private static final String TAG = "ApiRestaurantBasicInfo";

	public ApiRestaurantBasicInfo(Context context, ApiRestaurantBasicInfoParams params) {
		super(context);
		String host = PreferenceUtils.getString(context, "restaurant_host", "");
		// The host comes from the restaurant_host preference with an empty default, so an unset
		// preference leaves just the path.
		mHttpRequest = new HttpRequest(host + "/1/restaurant/info.json", 2, params);
	}

	public static class ApiRestaurantBasicInfoParams extends BaseRequestParams {
		private int r_id;

		public ApiRestaurantBasicInfoParams(int r_id) {
			this.r_id = r_id;
		}

		@Override
		public List<NameValuePair> generateRequestParams() {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("r_id", "" + r_id));
			return list;
		}
	}

	public static class ApiRestaurantBasicInfoResponse extends BaseResponse {

		public RestaurantBasicInfo restaurantBasicInfo;

	}

	public ApiRestaurantBasicInfoResponse getHttpResponse() {
		BaseResponse content = getHttpContent();
		ApiRestaurantBasicInfoResponse response = new ApiRestaurantBasicInfoResponse();
		response.setRetCode(content.getRetCode());
		response.setRetInfo(content.getRetInfo());
		if (response.getRetCode() == 0) {
			try {
				Gson gson = new Gson();
				response.restaurantBasicInfo = gson.fromJson(content.getContent(), RestaurantBasicInfo.class);
			} catch (Exception e) {
				response.setRetCode(-1);
				response.setRetInfo(mContext.getString(R.string.parse_data_exception));
			}
		}
		// Logged on every path, so a failed request logs a null restaurantBasicInfo.
		Log.i(TAG, "response.restaurantBasicInfo = " + response.restaurantBasicInfo);
		return response;
	}
}
