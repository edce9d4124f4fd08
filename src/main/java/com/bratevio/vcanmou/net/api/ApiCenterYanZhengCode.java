/*
 * Sends the request that checks a verification code. The constructor stores a fixed-endpoint
 * HttpRequest in the inherited mHttpRequest, and it passes 1 where the other request classes in
 * this package pass 2. getHttpResponse copies the inherited getHttpContent result into the typed
 * response. The params class supplies the query text.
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
 * 校验验证码
 */
public class ApiCenterYanZhengCode extends HttpApiBase4Login
{
	private static final String TAG = "ApiCenterYanZhengCode";

	public ApiCenterYanZhengCode(Context context, ApiCenterYanZhengCodeParams params)
	{
		super(context);
		mHttpRequest = new HttpRequest("http://api.server.example/UsersAPI/CheckRandom",
				1, 0, params);
	}

	public ApiCenterYanZhengCodeResponse getHttpResponse()
	{
		BaseResponse baseResponse = getHttpContent();

		ApiCenterYanZhengCodeResponse response = new ApiCenterYanZhengCodeResponse();

		// Only base fields are copied, so updatePoster is not set by this class.
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());

		return response;
	}

	public static class ApiCenterYanZhengCodeParams extends BaseRequestParams
	{
		private Hashtable<String, String> mTable;

		public ApiCenterYanZhengCodeParams(Hashtable<String, String> table)
		{
			// Stored by reference, so edits made before the request runs are included.
			mTable = table;
		}

		/**
		 * Returns "" for no keys, and otherwise "?" before the first key=encoded-value pair and
		 * "&" before each later one. {code: "12 34"} gives "?code=12%2034".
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

	public static class ApiCenterYanZhengCodeResponse extends BaseResponse
	{
		public UpdatePoster updatePoster;
	}
}
