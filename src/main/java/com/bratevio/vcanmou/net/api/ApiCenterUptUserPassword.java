/*
 * Sends a password change, or a user-info update when the static UPDATE_USERNAME flag is set. The
 * flag is read and cleared in the constructor, so it redirects only the next instance built. After
 * construction, getHttpResponse copies the inherited getHttpContent result into the typed
 * response, and the params class builds the query text from a string table, as in the sibling
 * request classes.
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
 * 修改用户密码
 */
public class ApiCenterUptUserPassword extends HttpApiBase4Login
{

	private static final String TAG = "ApiCenterUptUserPassword";

	/**
	 * 请求说明: 用于更新用户密码；UPDATE_USERNAME 为 true 时改为更新用户信息，并复位该标志
	 **/
	public ApiCenterUptUserPassword(Context context, ApiCenterUptUserPasswordParams params)
	{
		super(context);
		// The endpoint is chosen only here, at construction. Setting the flag after an instance
		// exists has no effect on that instance.
		if (UPDATE_USERNAME)
		{
			// The flag is cleared before the request is built, which makes it one-shot. Without
			// this line, every later password request would also go to the user-info endpoint.
			UPDATE_USERNAME = false; 
			mHttpRequest = new HttpRequest("http://api.server.example/UsersAPI/Upt_C",
					2, 0, params);
		}else{
			mHttpRequest = new HttpRequest("http://api.server.example/UsersAPI/UpPassword",
					2, 0, params);
		}
	}

	public ApiCenterUptUserPasswordResponse getHttpResponse()
	{
		BaseResponse baseResponse = getHttpContent();

		ApiCenterUptUserPasswordResponse response = new ApiCenterUptUserPasswordResponse();

		// Base fields only. updatePoster is not assigned in this class.
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		return response;
	}

	public static class ApiCenterUptUserPasswordParams extends BaseRequestParams
	{
		private Hashtable<String, String> mTable;

		public ApiCenterUptUserPasswordParams(Hashtable<String, String> table)
		{
			mTable = table;
		}

		/**
		 * Yields "" for an empty table, and otherwise "?" plus "&"-joined key=encoded-value pairs
		 * in Hashtable key order. For {pwd: "a&b"} the result is "?pwd=a%26b".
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
	 * Static and shared by all instances. It starts false, and a caller sets it to true just
	 * before constructing an instance to pick the user-info endpoint.
	 */
	public static boolean UPDATE_USERNAME;
	public static class ApiCenterUptUserPasswordResponse extends BaseResponse
	{
		public UpdatePoster updatePoster;
	}
}
