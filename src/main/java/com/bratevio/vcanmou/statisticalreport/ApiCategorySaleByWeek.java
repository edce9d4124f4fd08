/*
 * Fetches sales per category by week. The request URL comes from the "restaurant_host" preference
 * plus the weekly report path. getHttpResponse runs the request through getHttpContent and copies
 * its code and message. On code 0 it parses the content with Gson into a CategorySale of
 * EntryByWeek. A failed parse downgrades the code to -1 with the localized parse error text. The
 * params send r_id, r_key, a date string and length, the same keys as the daily call.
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
 * 获取分类周销量
 */
public class ApiCategorySaleByWeek extends HttpApiBase {
	
	private static final String TAG = "ApiCategorySaleByWeek";

	public ApiCategorySaleByWeek(Context context, ApiCategorySaleByWeekParams params) {
		super(context);
		String restaurantHost = PreferenceUtils.getString(context,
				"restaurant_host", "");
		mHttpRequest = new HttpRequest(restaurantHost
				+ "/1.1/report/sale/type/week.json", 2, params);
	}

	public ApiCategorySaleByWeekResponse getHttpResponse() {
		BaseResponse baseResp = getHttpContent();
		ApiCategorySaleByWeekResponse response = new ApiCategorySaleByWeekResponse();
		response.setRetCode(baseResp.getRetCode());
		response.setRetInfo(baseResp.getRetInfo());
		if (baseResp.getRetCode() == 0) {
			try {
				Gson gson = new Gson();
				// The generic type is captured through the TypeToken so each entry is built as
				// EntryByWeek.
				Type categorySaleEntriesByWeek = new TypeToken<CategorySale<CategorySale.EntryByWeek>>(){}.getType(); 
				response.categorySaleEntriesByWeek = gson.fromJson(baseResp.getContent(), categorySaleEntriesByWeek);
				
			} catch (Exception e) {
				// Any exception, not only a JSON syntax error, lands here and leaves
				// categorySaleEntriesByWeek null.
				response.setRetCode(-1);
				response.setRetInfo(mContext
						.getString(R.string.parse_data_exception));
			}
			// This is only logged when the server code is 0, even if parsing then failed.
			Log.i(TAG, "response.categorySaleEntriesByWeek = "
					+ response.categorySaleEntriesByWeek);
		}
		return response;
	}

	public static class ApiCategorySaleByWeekResponse extends BaseResponse {
		public CategorySale<CategorySale.EntryByWeek> categorySaleEntriesByWeek;
	}

	public static class ApiCategorySaleByWeekParams extends
			BaseRequestParams {

		private int r_id;
		private String r_key;
		private String date;
		private int length;

		public ApiCategorySaleByWeekParams(int r_id, String r_key, String date, int length) {
			super();
			this.r_id = r_id;
			this.r_key = r_key;
			this.date = date;
			this.length = length;
		}

		@Override
		public List<NameValuePair> generateRequestParams() {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("r_id", r_id + ""));
			paramList.add(new BasicNameValuePair("r_key", r_key));
			// The date string is passed on unchanged; this class does not check its format.
			paramList.add(new BasicNameValuePair("date", date));
			paramList.add(new BasicNameValuePair("length", length + ""));
			return paramList;
		}
	}

}
