/*
 * Runs one search request and turns its reply into a typed result. The constructor builds an
 * HttpRequest from a fixed URL, the number 2 and the params object, which turns its four ints into
 * name-value pairs. getHttpResponse then takes the inherited getHttpContent result, copies its
 * return code and info, and parses the content with Gson only when the code is 0.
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

public class ApiUserCard extends HttpApiBase {

	private static final String TAG = "ApiUserCard";

	public ApiUserCard(Context context, ApiUserCardParams params) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.api-host.example/1.1/account/search.json", 2,
				params);
	}

	public static class ApiUserCardParams extends BaseRequestParams {
		private int cs_id;
		private int length;
		private int id;
		private int r_id;

		public ApiUserCardParams(int cs_id, int length, int id, int r_id) {
			this.cs_id = cs_id;
			this.length = length;
			this.id = id;
			this.r_id = r_id;
		}

		@Override
		public List<NameValuePair> generateRequestParams() {
			// Pairs follow field order, and each int becomes its decimal string, so cs_id 5 is
			// sent as "5".
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("cs_id", "" + cs_id));
			list.add(new BasicNameValuePair("length", "" + length));
			list.add(new BasicNameValuePair("id", "" + id));
			list.add(new BasicNameValuePair("r_id", "" + r_id));
			return list;
		}
	}

	public static class ApiUserCardResponse extends BaseResponse {
		public List<Card> list;
	}

	public ApiUserCardResponse getHttpResponse() {
		ApiUserCardResponse response = new ApiUserCardResponse();
		BaseResponse content = getHttpContent();
		response.setRetCode(content.getRetCode());
		response.setRetInfo(content.getRetInfo());
		// Any nonzero code skips parsing, so the returned list stays null.
		if (response.getRetCode() == 0) {
			try {
				Gson gson = new Gson();
				ApiUserCardResponse parsed = gson.fromJson(content.getContent(), ApiUserCardResponse.class);
				// Code and info are taken from content, overwriting any values parsed from the
				// JSON; if Gson returns null, this throws and is handled below.
				parsed.setRetCode(content.getRetCode());
				parsed.setRetInfo(content.getRetInfo());
				response = parsed;
			} catch (Exception e) {
				// On failure the code becomes -1 and the list stays null.
				response.setRetCode(-1);
				response.setRetInfo(mContext.getString(R.string.parse_data_exception));
			}
		}
		Log.i(TAG, "response.list = " + response.list);
		return response;
	}
}
