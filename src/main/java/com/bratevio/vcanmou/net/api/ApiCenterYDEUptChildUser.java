/*
 * Sends the request that updates a sub-user's information. The constructor stores a fixed-endpoint
 * HttpRequest in the inherited mHttpRequest. getHttpResponse copies the inherited getHttpContent
 * result into the typed response. The params class serialises the caller's string table into the
 * query text that request uses.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * 更新子用户
 */
public class ApiCenterYDEUptChildUser extends HttpApiBase4Login
{

	private static final String TAG = "ApiCenterYDEUptChildUser";

	/***
	 * 请求说明: 更新子用户信息
	 **/
	public ApiCenterYDEUptChildUser(Context context, ApiCenterYDEUptChildUserParams params)
	{
		super(context);
		mHttpRequest = new HttpRequest("http://api.server.example/UsersAPI/Upt1_2_C",
				2, 0, params);
	}

	public ApiCenterYDEUptChildUserResponse getHttpResponse()
	{
		BaseResponse baseResponse = getHttpContent();

		ApiCenterYDEUptChildUserResponse response = new ApiCenterYDEUptChildUserResponse();

		// The response subclass is empty, so these three fields are everything it returns.
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		return response;
	}

	public static class ApiCenterYDEUptChildUserParams extends BaseRequestParams
	{
		private Hashtable<String, String> mTable;

		public ApiCenterYDEUptChildUserParams(Hashtable<String, String> table)
		{
			// The table reference is held, not copied.
			mTable = table;
		}

		/**
		 * Appends each key and its encoded value, joined with "?" for the first pair and "&" for
		 * the rest. {id: "3", name: "a&b"} yields "?id=3&name=a%26b" in some Hashtable-dependent
		 * order. An empty table yields "".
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

	/**
	 * Declares no fields, so it adds nothing beyond BaseResponse.
	 */
	public static class ApiCenterYDEUptChildUserResponse extends BaseResponse
	{

	}
}
