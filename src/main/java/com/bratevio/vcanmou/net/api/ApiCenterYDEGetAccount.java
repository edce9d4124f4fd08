/*
 * Sends the request that fetches account information. The constructor stores a fixed-endpoint
 * HttpRequest in the inherited mHttpRequest. getHttpResponse copies the inherited getHttpContent
 * result into the typed response, and the params class supplies the query text. Unlike
 * ApiCenterYDERegRestUser, this class does not parse the content into netAccount, so callers get
 * only the raw content.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Iterator;

public class ApiCenterYDEGetAccount extends HttpApiBase4Login
{
	private static final String TAG = "ApiCenterYDEGetAccount";

	public ApiCenterYDEGetAccount(Context context, ApiCenterYDEGetAccountParams params)
	{
		super(context);
		mHttpRequest = new HttpRequest("http://api.server.example/UsersAPI/GetAccount",
				2, 0, params);
	}

	public ApiCenterYDEGetAccountResponse getHttpResponse()
	{
		BaseResponse baseResponse = getHttpContent();

		ApiCenterYDEGetAccountResponse response = new ApiCenterYDEGetAccountResponse();

		// Only base fields are copied. The JSON in content is left unparsed.
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		return response;
	}

	// ========================= 请求参数 ======================
	public static class ApiCenterYDEGetAccountParams extends BaseRequestParams
	{
		private Hashtable<String, String> mTable;

		public ApiCenterYDEGetAccountParams(Hashtable<String, String> table)
		{
			// The table reference is held as is.
			mTable = table;
		}

		/**
		 * Output is "" when the table is empty, and otherwise "?k=v" followed by "&k=v" for each
		 * further key, with values Uri-encoded. For {uid: "5"} the result is "?uid=5".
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

	// ========================= 请求回应 ======================
	public static class ApiCenterYDEGetAccountResponse extends BaseResponse
	{
		/**
		 * Not assigned anywhere in this class, so it stays null unless a caller fills it in.
		 */
		public ApiCenterLogin.NetAccount netAccount;
	}

}
