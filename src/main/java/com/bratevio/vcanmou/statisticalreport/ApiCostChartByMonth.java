/*
 * Fetches monthly cost chart data. The request goes to the "restaurant_host" preference plus a
 * path under 1.2, not the 1.1 paths used by the other report calls. getHttpResponse runs the
 * request through getHttpContent and copies its code and message. On code 0 it maps the content
 * with Gson directly onto the CostChart class; a parse error becomes code -1 with the localized
 * parse error text.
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

/**
 * 
 * 获取成本统计按月分类图表的月度数据
 */
public class ApiCostChartByMonth extends HttpApiBase {
	
	private static final String TAG = "ApiCostChartByMonth";

	public ApiCostChartByMonth(Context context, ApiCostChartByMonthParams params) {
		super(context);
		String restaurantHost = PreferenceUtils.getString(context,
				"restaurant_host", "");
		mHttpRequest = new HttpRequest(restaurantHost
				+ "/1.2/cost/report.json", 2, params);
	}

	public ApiCostChartByMonthResponse getHttpResponse() {
		BaseResponse baseResp = getHttpContent();
		ApiCostChartByMonthResponse response = new ApiCostChartByMonthResponse();
		response.setRetCode(baseResp.getRetCode());
		response.setRetInfo(baseResp.getRetInfo());
		// Tests the copied code, which at this point equals baseResp's code.
		if (response.getRetCode() == 0) {
			try {
				Gson gson = new Gson();
				// CostChart is not generic, so a plain Class argument is enough here; no TypeToken
				// is needed.
				response.costChart = gson.fromJson(baseResp.getContent(),
						CostChart.class);
				// After a successful parse the code and message are written again with the same
				// base values, so they stay unchanged.
				response.setRetCode(baseResp.getRetCode());
				response.setRetInfo(baseResp.getRetInfo());
			} catch (Exception e) {
				response.setRetCode(-1);
				response.setRetInfo(mContext
						.getString(R.string.parse_data_exception));
			}
		}
		// Sits outside the if, so it logs on every path, and logs null when the code was non-zero
		// or parsing failed.
		Log.i(TAG, "response.costChart = " + response.costChart);
		return response;
	}

	public static class ApiCostChartByMonthResponse extends BaseResponse {
		public CostChart costChart;
	}

	public static class ApiCostChartByMonthParams extends
			BaseRequestParams {

		private int r_id;
		private String r_key;
		private int year;
		private int month;
		private int length;

		public ApiCostChartByMonthParams(int r_id, String r_key, int year, int month, int length) {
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
			// Year and month are sent as separate decimal strings, the same keys as the monthly
			// category sales call.
			paramList.add(new BasicNameValuePair("year", year + ""));
			paramList.add(new BasicNameValuePair("month", month + ""));
			paramList.add(new BasicNameValuePair("length", length + ""));
			return paramList;
		}
	}

}
