/*
 * Fetches sales per category by day for a restaurant. The constructor joins the "restaurant_host"
 * preference with a fixed report path and hands it and the params object to HttpRequest.
 * getHttpResponse then runs the request through the base class's getHttpContent and copies its
 * code and message. On code 0 it parses the content with Gson into a CategorySale of EntryByDay.
 * The params class turns r_id, r_key, date and length into form pairs.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevio.vcanmou.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 获取分类日销量
 */
public class ApiCategorySaleByDay extends HttpApiBase {
	
	private static final String TAG = "ApiCategorySaleByDay";

	public ApiCategorySaleByDay(Context context, ApiCategorySaleByDayParams params) {
		super(context);
		// The host is read once, at construction, so a host changed later in preferences does not
		// affect this instance.
		String restaurantHost = PreferenceUtils.getString(context,
				"restaurant_host", "");
		mHttpRequest = new HttpRequest(restaurantHost
				+ "/1.1/report/sale/type/day.json", 2, params);
	}

	public ApiCategorySaleByDayResponse getHttpResponse() {
		BaseResponse baseResp = getHttpContent();
		ApiCategorySaleByDayResponse response = new ApiCategorySaleByDayResponse();
		response.setRetCode(baseResp.getRetCode());
		response.setRetInfo(baseResp.getRetInfo());
		if (baseResp.getRetCode() == 0) {
			try {
				
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
				// builds EntryByDay items instead of untyped maps.
				Type categorySaleEntryByDay = new TypeToken<CategorySale<CategorySale.EntryByDay>>(){}.getType(); 
				response.categorySaleEntriesByDay = gson.fromJson(baseResp.getContent(), categorySaleEntryByDay);
			} catch (Exception e) {
				// Any exception while parsing turns the code into -1 and leaves
				// categorySaleEntriesByDay null, so callers must check the code before reading the
				// field.
				response.setRetCode(-1);
				response.setRetInfo(mContext
						.getString(R.string.parse_data_exception));
			}
			// This runs after the try on the code-0 path, so it can log null when parsing failed.
			Log.i(TAG, "response.categorySaleEntriesByDay = "
					+ response.categorySaleEntriesByDay);
		}
		return response;
	}

	public static class ApiCategorySaleByDayResponse extends BaseResponse {
		public CategorySale<CategorySale.EntryByDay> categorySaleEntriesByDay;
	}

	public static class ApiCategorySaleByDayParams extends
			BaseRequestParams {

		private int r_id;
		private String r_key;
		private String date;
		private int length;

		public ApiCategorySaleByDayParams(int r_id, String r_key, String date, int length) {
			super();
			this.r_id = r_id;
			this.r_key = r_key;
			this.date = date;
			this.length = length;
		}

		@Override
		public List<NameValuePair> generateRequestParams() {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// The int fields become strings by concatenation, e.g. r_id 12 and length 7 are sent
			// as "12" and "7".
			paramList.add(new BasicNameValuePair("r_id", r_id + ""));
			paramList.add(new BasicNameValuePair("r_key", r_key));
			paramList.add(new BasicNameValuePair("date", date));
			paramList.add(new BasicNameValuePair("length", length + ""));
			return paramList;
		}
	}

}
