/*
 * Fetches account login info: a table of string pairs becomes the query string of an HttpRequest
 * to a fixed URL, and getHttpResponse copies the base response's code, message and content into a
 * typed response. On success, the JSON "Data" field is mapped by Gson into a NetAccount. A
 * NetAccount's cities each hold restaurants, which getRestaurants can flatten.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;
import com.bratevio.vcanmou.statisticalreport.Account;
import com.bratevio.vcanmou.statisticalreport.Restaurant;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ApiGetAbLoginInfoByTable extends HttpApiBase4Login {
	public static class ApiGetAbLoginInfoByTableParams extends
			BaseRequestParams {
		private Hashtable<String, String> mTable;

		public ApiGetAbLoginInfoByTableParams(Hashtable<String, String> table) {
			this.mTable = table;
		}

		@Override
		public String generateRequestParams() {
			Set<String> keys = mTable.keySet();
			String result = "";
			int index = 0;
			// Hashtable iteration order is unspecified, so the order of parameters in the query
			// can vary. The first key gets "?" and later keys get "&". An empty table yields an
			// empty string. Only values are URI-encoded; keys are appended as they are.
			for (String key : keys) {
				if (index == 0) {
					result = result + "?" + key + "=" + Uri.encode(mTable.get(key));
				} else {
					result = result + "&" + key + "=" + Uri.encode(mTable.get(key));
				}
				index++;
			}
			return result;
		}

	}

	private static final String TAG = "ApiGetAbLoginInfoByTable";

	public ApiGetAbLoginInfoByTable(Context ctx,
			ApiGetAbLoginInfoByTableParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest(
				"http://www.poster-maker.example/AccountBindsAPI/GetLoginInfo",
				1, 0, params);
	}

	public ApiGetAbLoginInfoByTableResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		ApiGetAbLoginInfoByTableResponse request = new ApiGetAbLoginInfoByTableResponse();
		request.setRetCode(response.getRetCode());
		request.setRetInfo(response.getRetInfo());
		request.setContent(response.getContent());

		// additional for data info
		if (response.getRetCode() == 0) {
			try {
				Gson gson = new Gson();
				JSONObject jsonObject = new JSONObject(request.getContent());
				String jsonData = jsonObject.getString("Data");
				request.netAccount = gson.fromJson(jsonData, NetAccount.class);
			} catch (Exception e) {
				request.setRetCode(-1);
				request.setRetInfo("数据解析异常");
			}
			Log.i(TAG, "response.netAccount = " + request.netAccount);
		}
		return request;
	}

	public static class ApiGetAbLoginInfoByTableResponse extends BaseResponse {
		public NetAccount netAccount;
	}

	public static class NetAccount extends Account {
		public List<NetCity> cities;

		/**
		 * Cities are taken in list order, and cities whose restaurant list is null are skipped.
		 * For example, one city with 2 restaurants and one with null give a list of 2.
		 */
		public List<Restaurant> getRestaurants() {
			List<Restaurant> restaurants = new ArrayList<Restaurant>();
			for (NetCity city : cities) {
				if (city.restaurants != null) {
					restaurants.addAll(city.restaurants);
				}
			}
			return restaurants;
		}

	}

	public static class NetCity {
		public int id;
		public String name;
		public List<Restaurant> restaurants;

		@Override
		public String toString() {
			return "City [id=" + id + ", name=" + name + ", restaurants="
					+ restaurants + "]";
		}
	}

}
