/*
 * Sends the request that checks whether a phone number is available. The constructor stores a
 * fixed-endpoint HttpRequest, built from the caller's parameters, in the inherited mHttpRequest.
 * getHttpResponse copies the inherited getHttpContent result into the typed response. The params
 * class turns a string table into the query text for the request.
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

public class ApiCenterYDEPhoneCheck extends HttpApiBase4Login
{

	private static final String TAG = "ApiCenterYDEPhoneCheck";

	/**
	 * 请求说明: 用于校验手机是否可用
	 **/
	public ApiCenterYDEPhoneCheck(Context context, ApiCenterYDEPhoneCheckParams params)
	{
		super(context);
		mHttpRequest = new HttpRequest("http://api.server.example/UsersAPI/PhoneCheck_C",
				2, 0, params);
	}

	public ApiCenterYDEPhoneCheckResponse getHttpResponse()
	{
		BaseResponse baseResponse = getHttpContent();

		ApiCenterYDEPhoneCheckResponse response = new ApiCenterYDEPhoneCheckResponse();

		// Return code, info and content are copied. updatePoster is left null.
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		return response;
	}

	public static class ApiCenterYDEPhoneCheckParams extends BaseRequestParams
	{
		private Hashtable<String, String> mTable;

		public ApiCenterYDEPhoneCheckParams(Hashtable<String, String> table)
		{
			// The table is kept by reference, and later edits show up in the query text.
			mTable = table;
		}

		/**
		 * Builds the query string pair by pair. The first pair gets "?" and later ones get "&",
		 * and values are encoded while keys are not. {phone: "+86 1"} gives "?phone=%2B86%201".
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

	public static class ApiCenterYDEPhoneCheckResponse extends BaseResponse
	{
		public UpdatePoster updatePoster;
	}
}
