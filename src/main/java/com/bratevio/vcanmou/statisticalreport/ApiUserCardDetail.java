/*
 * Fetches one card's detail by id from a fixed URL and parses the reply into a Card. The other
 * requests here read their host from preferences instead. getHttpResponse copies the status from
 * getHttpContent and parses only on code 0. A parse failure is replaced with code -1 and a
 * localized message.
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

public class ApiUserCardDetail extends HttpApiBase {

	private static final String TAG = "ApiUserCardDetail";

	public ApiUserCardDetail(Context context, ApiUserCardDetailParams params) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.api-host.example/1.1/account/card.json", 2,
				params);
	}

	public static class ApiUserCardDetailParams extends BaseRequestParams {
		private int id;

		public ApiUserCardDetailParams(int id) {
			this.id = id;
		}

		@Override
		public List<NameValuePair> generateRequestParams() {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The id is sent as a decimal string under the key id.
			list.add(new BasicNameValuePair("id", "" + id));
			return list;
		}
	}

	public static class ApiUserCardDetailResponse extends BaseResponse {
		public Card card;
	}

	public ApiUserCardDetailResponse getHttpResponse() {
		ApiUserCardDetailResponse response = new ApiUserCardDetailResponse();
		BaseResponse content = getHttpContent();
		response.setRetCode(content.getRetCode());
		response.setRetInfo(content.getRetInfo());
		if (response.getRetCode() == 0) {
			try {
				Gson gson = new Gson();
				response.card = gson.fromJson(content.getContent(), Card.class);
			} catch (Exception e) {
				response.setRetCode(-1);
				response.setRetInfo(mContext.getString(R.string.parse_data_exception));
			}
		}
		// Runs on every path, so failures log a null card.
		Log.i(TAG, "response.card = " + response.card);
		return response;
	}

}
