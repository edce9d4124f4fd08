/*
 * Fetches sales per category by month. The constructor builds the request from the
 * "restaurant_host" preference plus the monthly report path and the params object. getHttpResponse
 * runs the request through getHttpContent and copies its code and message. When the code is 0 it
 * parses the content with Gson into a CategorySale of EntryByMonth. A parse error becomes code -1
 * with the localized parse error message. Unlike the day and week calls, the period is given as
 * separate integer year and month values, not as a date string.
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
 * 获取分类月销量
 */
public class ApiCategorySaleByMonth extends HttpApiBase {
	
	private static final String TAG = "ApiCategorySaleByMonth";

	public ApiCategorySaleByMonth(Context context, ApiCategorySaleByMonthParams params) {
		super(context);
		String restaurantHost = PreferenceUtils.getString(context,
				"restaurant_host", "");
		mHttpRequest = new HttpRequest(restaurantHost
				+ "/1.1/report/sale/type/month.json", 2, params);
	}

	public ApiCategorySaleByMonthResponse getHttpResponse() {
		BaseResponse baseResp = getHttpContent();
		ApiCategorySaleByMonthResponse response = new ApiCategorySaleByMonthResponse();
		response.setRetCode(baseResp.getRetCode());
		response.setRetInfo(baseResp.getRetInfo());
		if (baseResp.getRetCode() == 0) {
			try {
				Gson gson = new Gson();
				// The TypeToken captures CategorySale<EntryByMonth>; without it Gson could not
				// tell which entry type to build for the generic field.
				Type categorySaleEntriesByMonth = new TypeToken<CategorySale<CategorySale.EntryByMonth>>(){}.getType(); 
				response.categorySaleEntriesByMonth = gson.fromJson(baseResp.getContent(), categorySaleEntriesByMonth);
			} catch (Exception e) {
				// After a failure, categorySaleEntriesByMonth stays null while the code is -1, and
				// the log below still runs.
				response.setRetCode(-1);
				response.setRetInfo(mContext
						.getString(R.string.parse_data_exception));
			}
			Log.i(TAG, "response.categorySaleEntriesByMonth = "
					+ response.categorySaleEntriesByMonth);
		}
		return response;
	}

	public static class ApiCategorySaleByMonthResponse extends BaseResponse {
		public CategorySale<CategorySale.EntryByMonth> categorySaleEntriesByMonth;
	}

	public static class ApiCategorySaleByMonthParams extends
			BaseRequestParams {

		private int r_id;
		private String r_key;
		private int year;
		private int month;
		private int length;

		public ApiCategorySaleByMonthParams(int r_id, String r_key, int year, int month, int length) {
			super();
			this.r_id = r_id;
			this.r_key = r_key;
			this.year = year;
			this.month = month;
			this.length = length;
		}

		@Override
		public List<NameValuePair> generateRequestParams() {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("r_id", r_id + ""));
			paramList.add(new BasicNameValuePair("r_key", r_key));
			// Year and month are sent as decimal text, e.g. year 2 and month 3 become "2" and "3";
			// no range check is done here.
			paramList.add(new BasicNameValuePair("year", year + ""));
			paramList.add(new BasicNameValuePair("month", month + ""));
			// length is sent as given; this class does not check it for zero or negative values.
			paramList.add(new BasicNameValuePair("length", length + ""));
			return paramList;
		}
	}

}
