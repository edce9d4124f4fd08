/*
 * Builds a finance-total report request for one date period and parses the reply into a
 * ReportSurvey. The constructor picks the endpoint from the date type and records that type in a
 * static field. It also replaces the params' r_id with the logged-in id before wrapping everything
 * in an HttpRequest. The params class reads that same static field when it serializes.
 * getHttpResponse copies the status from getHttpContent and parses the body only on code 0.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.session.info.LoginInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiReportSurvey extends HttpApiBase {

	private static final String TAG = "ApiReportSurvey";

	public ApiReportSurvey(Context context, int dateType, ApiReportSurveyParams params) {
		super(context);
		mDataType = dateType;
		String host = PreferenceUtils.getString(context, "restaurant_host", "");
		// A dateType outside 1 to 3 matches no case, so the path stays empty and the request goes
		// to the bare host.
		String path = "";
		// 1 = day, 2 = week, 3 = month
		switch (dateType) {
		case 1:
			path = "/1.1/report/finance/total.json";
			break;
		case 2:
			path = "/1.1/report/finance/total/week.json";
			break;
		case 3:
			path = "/1.1/report/finance/total/month.json";
			break;
		}
		// Whatever r_id the caller passed is overwritten here with the logged-in id.
		params.r_id = Integer.valueOf(LoginInfo.getMc_id(context));
		mHttpRequest = new HttpRequest(host + path, 2, params);
	}

	/**
	 * Static, so every instance shares it; the most recent constructor call decides how every
	 * params object serializes.
	 */
	private static int mDataType = -1;

	public static class ApiReportSurveyParams extends BaseRequestParams {
		private int r_id;
		private String r_key;
		private String date;

		public ApiReportSurveyParams(int r_id, String r_key, String date) {
			this.r_id = r_id;
			this.r_key = r_key;
			this.date = date;
		}

		@Override
		public List<NameValuePair> generateRequestParams() {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("r_id", "" + r_id));
			list.add(new BasicNameValuePair("r_key", r_key));
			// Month reports send year and month instead of the date string; Calendar months count
			// from 0, so a date in March yields month 3.
			if (mDataType == 3) {
				Calendar c = Calendar.getInstance(Locale.getDefault());
				c.setTime(DateFormatUtils.parse(date, "yyyy-MM-dd"));
				list.add(new BasicNameValuePair("year", "" + c.get(Calendar.YEAR)));
				list.add(new BasicNameValuePair("month", "" + (c.get(Calendar.MONTH) + 1)));
			} else {
				list.add(new BasicNameValuePair("date", date));
			}
			return list;
		}
	}

	public static class ApiReportSurveyResponse extends BaseResponse {
		public ReportSurvey reportSurvey;
	}

	public ApiReportSurveyResponse getHttpResponse() {
		ApiReportSurveyResponse apiResponse = new ApiReportSurveyResponse();
		BaseResponse content = getHttpContent();
		apiResponse.setRetCode(content.getRetCode());
		apiResponse.setRetInfo(content.getRetInfo());
		if (content.getRetCode() == 0) {
			try {
				Gson gson = new Gson();
				apiResponse.reportSurvey = gson.fromJson(content.getContent(), ReportSurvey.class);
				apiResponse.setRetCode(content.getRetCode());
				apiResponse.setRetInfo(content.getRetInfo());
			} catch (Exception e) {
				// A body that Gson cannot map becomes code -1 with a localized parse-error
				// message, so the caller sees a failure code rather than an exception.
				apiResponse.setRetCode(-1);
				apiResponse.setRetInfo(mContext.getString(R.string.parse_data_exception));
			}
			Log.i(TAG, "response.reportSurvey =  " + apiResponse.reportSurvey);
		}

		return apiResponse;
	}

}
