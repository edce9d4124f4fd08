/*
 * Sends the request that updates a user's profile fields. The constructor stores a fixed-endpoint
 * HttpRequest in the inherited mHttpRequest. getHttpResponse copies the inherited getHttpContent
 * result into the typed response. ApiCenterUptUserPassword switches to this same endpoint when its
 * UPDATE_USERNAME flag is set.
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

public class ApiCenterUptUser extends HttpApiBase4Login
{

	private static final String TAG = "ApiCenterUptUser";

	/***
	 * 请求说明: 本方法用于更新用户信息
	 **/
	public ApiCenterUptUser(Context context, ApiCenterUptUserParams params)
	{
		super(context);
		mHttpRequest = new HttpRequest("http://api.server.example/UsersAPI/Upt_C",
				2, 0, params);
	}

	public ApiCenterUptUserResponse getHttpResponse()
	{
		BaseResponse baseResponse = getHttpContent();

		ApiCenterUptUserResponse response = new ApiCenterUptUserResponse();

		// Only the three base fields are carried across, so updatePoster remains null unless a
		// caller sets it.
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		return response;
	}

	public static class ApiCenterUptUserParams extends BaseRequestParams
	{
		private Hashtable<String, String> mTable;

		public ApiCenterUptUserParams(Hashtable<String, String> table)
		{
			// The table is stored as given; it is read each time generateRequestParams runs.
			mTable = table;
		}

		/**
		 * Walks the table's keys and appends "key=" plus the Uri.encode'd value. The first pair is
		 * prefixed with "?" and the rest with "&", so {a: "1", b: "2"} gives "?a=1&b=2" or
		 * "?b=2&a=1", depending on Hashtable order.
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

	public static class ApiCenterUptUserResponse extends BaseResponse
	{
		public UpdatePoster updatePoster;
	}
}
