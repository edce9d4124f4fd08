/*
 * Sends the request that checks the SMS verification code a user entered. The constructor stores a
 * fixed-endpoint HttpRequest in the inherited mHttpRequest. getHttpResponse wraps the inherited
 * getHttpContent result in the typed response, whose return code and info are the result callers
 * have to inspect.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Iterator;

public class ApiCenterYDECheckSMS extends HttpApiBase4Login
{

	private static final String TAG = "ApiCenterYDECheckSMS";

	/***
	 * 请求说明: 本方法用于校验用户所填验证码是否正确
	 **/
	public ApiCenterYDECheckSMS(Context context, ApiCenterYDECheckSMSParams params)
	{
		super(context);
		mHttpRequest = new HttpRequest("http://api.server.example/UsersAPI/CheckSMS",
				2, 0, params);
	}

	public ApiCenterYDECheckSMSResponse getHttpResponse()
	{
		BaseResponse baseResponse = getHttpContent();

		ApiCenterYDECheckSMSResponse response = new ApiCenterYDECheckSMSResponse();

		// These three copied fields are the whole result, because the response subclass declares
		// nothing else.
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		return response;
	}

	public static class ApiCenterYDECheckSMSParams extends BaseRequestParams
	{
		private Hashtable<String, String> mTable;

		public ApiCenterYDECheckSMSParams(Hashtable<String, String> table)
		{
			// Stored by reference, so the query text reflects the table's contents when
			// generateRequestParams runs.
			mTable = table;
		}

		/**
		 * For each key it appends "key=" and the encoded value, using "?" for the first pair and
		 * "&" after. {code: "1234"} gives "?code=1234". An empty table gives "", so nothing is
		 * added to the request.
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
	 * Empty subclass: it adds nothing to BaseResponse.
	 */
	public static class ApiCenterYDECheckSMSResponse extends BaseResponse
	{

	}
}
