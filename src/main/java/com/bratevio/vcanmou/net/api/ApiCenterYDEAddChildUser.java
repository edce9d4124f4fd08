/*
 * Sends the request that adds a sub-user. The constructor stores a fixed-endpoint HttpRequest,
 * built from the caller's parameters, in the inherited mHttpRequest. getHttpResponse turns the
 * inherited getHttpContent result into the typed response. The params class serialises a string
 * table into the query text that request uses.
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
 * 新增子用户
 */
public class ApiCenterYDEAddChildUser extends HttpApiBase4Login
{

	private static final String TAG = "ApiCenterYDEAddChildUser";

	/***
	 * 请求说明: 新增子用户
	 **/
	public ApiCenterYDEAddChildUser(Context context, ApiCenterYDEAddChildUserParams params)
	{
		super(context);
		mHttpRequest = new HttpRequest(
				"http://api.server.example/UsersAPI/AddSub1_3_C", 2,
				0, params);
	}

	public ApiCenterYDEAddChildUserResponse getHttpResponse()
	{
		BaseResponse baseResponse = getHttpContent();

		ApiCenterYDEAddChildUserResponse response = new ApiCenterYDEAddChildUserResponse();

		// The response subclass adds no fields, so these three copies are all it carries.
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		return response;
	}

	public static class ApiCenterYDEAddChildUserParams extends BaseRequestParams
	{
		private Hashtable<String, String> mTable;

		public ApiCenterYDEAddChildUserParams(Hashtable<String, String> table)
		{
			// The caller's table is referenced, not copied.
			mTable = table;
		}

		/**
		 * Produces "?" followed by "&"-separated key=value pairs, with each value passed through
		 * Uri.encode. {name: "x y", role: "1"} becomes, in some Hashtable-dependent order,
		 * "?name=x%20y&role=1". No keys at all gives "".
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
	 * No fields of its own, so callers read only the inherited return code, info and content.
	 */
	public static class ApiCenterYDEAddChildUserResponse extends BaseResponse
	{

	}
}
