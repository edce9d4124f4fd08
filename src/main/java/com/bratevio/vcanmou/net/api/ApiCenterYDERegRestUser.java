/*
 * Sends the request that registers a restaurant user. The constructor stores a fixed-endpoint
 * HttpRequest in the inherited mHttpRequest. getHttpResponse copies the inherited getHttpContent
 * result into the typed response, and on a return code of 0 it also parses the "Data" member of
 * the content into a NetAccount with Gson. A parse failure turns the response into an error with
 * code -1.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 注册餐馆用户
 */
public class ApiCenterYDERegRestUser extends HttpApiBase4Login
{

	/**
	 * Log tag used when logging the parsed account.
	 */
	private static final String TAG = "ApiCenterYDERegRestUser";

	/***
	 * 请求说明: 注册餐馆用户，成功时返回账号信息
	 **/
	public ApiCenterYDERegRestUser(Context context, ApiCenterYDERegRestUserParams params)
	{
		super(context);
		mHttpRequest = new HttpRequest("http://api.server.example/UsersAPI/Add1_3_C",
				2, 0, params);
	}

	public ApiCenterYDERegRestUserResponse getHttpResponse()
	{
		BaseResponse baseResponse = getHttpContent();

		ApiCenterYDERegRestUserResponse response = new ApiCenterYDERegRestUserResponse();

		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		// netAccount is parsed only when the return code is 0. Any other code leaves netAccount
		// null and passes the server's code and info through unchanged.
		if (baseResponse.getRetCode() == 0)
		{
			// 请求成功则解析 Data 中的账号信息
			try
			{
				Gson gson = new Gson();
				 // A content string that is not valid JSON, or one without a "Data" member, throws
				 // here and is handled by the catch below.
				 JSONObject jsonObj = new JSONObject(response.getContent());
				 String data = jsonObj.getString("Data");
				 response.netAccount = gson.fromJson( data, ApiCenterLogin.NetAccount.class);
			} catch (Exception e)
			{
				// Overwrites the success code, so a failed parse makes callers see -1 and this
				// error message instead of 0.
				response.setRetCode(-1);
				response.setRetInfo("数据解析异常");
			}

			// Runs whether or not parsing succeeded, so it logs null after a failed parse.
			Log.i(TAG, "response.netAccount = " + response.netAccount);
		}

		return response;
	}

	/**
	 * Serialises the registration fields into query text.
	 */
	public static class ApiCenterYDERegRestUserParams extends BaseRequestParams
	{
		private Hashtable<String, String> mTable;

		public ApiCenterYDERegRestUserParams(Hashtable<String, String> table)
		{
			mTable = table;
		}

		/**
		 * Returns "" for an empty table, and otherwise "?" plus "&"-joined key=Uri.encode(value)
		 * pairs in Hashtable key order. For {pwd: "a b"} the result is "?pwd=a%20b".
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

	public static class ApiCenterYDERegRestUserResponse extends BaseResponse
	{
		/**
		 * Filled only on a successful parse. Otherwise it is null.
		 */
		public ApiCenterLogin.NetAccount netAccount;
	}
}
