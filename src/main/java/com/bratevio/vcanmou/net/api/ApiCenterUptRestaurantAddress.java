/*
 * Sends the request that updates a restaurant's address. The constructor builds an HttpRequest
 * from a fixed endpoint and the caller's parameters, and stores it in the inherited mHttpRequest.
 * getHttpResponse later takes the inherited getHttpContent result and copies it into this class's
 * typed response. The nested params class turns a string table into the query text for that
 * request.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.UpdatePoster;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * 餐馆须要更新其所在的地址
 */
public class ApiCenterUptRestaurantAddress extends HttpApiBase4Login
{

	private static final String TAG = "ApiCenterUptRestaurantAddress";
	/***
	 * 请求说明: 本方法用于更新餐馆所在的地址
	 **/
	public ApiCenterUptRestaurantAddress(Context context,
			ApiCenterUptRestaurantAddressParams params)
	{
		super(context);
		mHttpRequest = new HttpRequest("http://api.server.example/RestaurantAPI/UptAddress",
				2, 0, params);
	}

	public ApiCenterUptRestaurantAddressResponse getHttpResponse()
	{
		BaseResponse baseResponse = getHttpContent();

		ApiCenterUptRestaurantAddressResponse response = new ApiCenterUptRestaurantAddressResponse();

		// Only the return code, return info and raw content are copied over, so updatePoster is
		// not assigned here and stays null.
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		return response;
	}

	public static class ApiCenterUptRestaurantAddressParams extends BaseRequestParams
	{
		private Hashtable<String, String> mTable;

		public ApiCenterUptRestaurantAddressParams(Hashtable<String, String> table)
		{
			// The table is kept by reference, not copied, so entries changed after construction
			// appear the next time the query text is generated.
			mTable = table;
		}

		/**
		 * Builds "?k1=v1&k2=v2". Values go through Uri.encode and keys are left as they are. For
		 * {addr: "a b"} the result is "?addr=a%20b". An empty table gives "". Pair order follows
		 * Hashtable key iteration, not insertion order.
		 */
		@Override
		public String generateRequestParams()
		{
			String params = "";
			int time = 0;

			Iterator<String> iter = mTable.keySet().iterator();
			while (iter.hasNext())
			{
				String key = iter.next();
				// time counts the pairs already appended, so only the first pair gets "?" and
				// every later pair gets "&".
				if (time == 0)
				{
					params += "?" + key + "=" + Uri.encode(mTable.get(key));
				} else
				{
					params += "&" + key + "=" + Uri.encode(mTable.get(key));
				}
				time++;
			}

			return params;
		}

	}

	public static class ApiCenterUptRestaurantAddressResponse extends BaseResponse
	{
		public UpdatePoster updatePoster;
	}
}
