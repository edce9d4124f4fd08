/*
 * Sends any set of user fields, given as a Hashtable, to the same user update endpoint that
 * ApiUpdateUser uses. generateRequestParams turns the table into a query string for the
 * HttpRequest made in the constructor. getHttpResponse copies code, info and content from the base
 * class into ApiUpdateUserByMapResponse.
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

public class ApiUpdateUserByMap extends HttpApiBase4Login {
	private static final String TAG = "ApiUpdateUserByMap";
	
	public ApiUpdateUserByMap(Context context, ApiUpdateUserByMapParams params) {
		super(context);
		this.mHttpRequest = new HttpRequest("http://www.api-host.example/UsersAPI/Update", 2,
				0, params);
	}

	public ApiUpdateUserByMapResponse getHttpResponse() {
		BaseResponse res = getHttpContent();
		ApiUpdateUserByMapResponse result = new ApiUpdateUserByMapResponse();
		result.setRetCode(res.getRetCode());
		result.setRetInfo(res.getRetInfo());
		result.setContent(res.getContent());
		return result;
	}

	public static class ApiUpdateUserByMapResponse extends BaseResponse {
		public UpdatePoster updatePoster;
	}

	public static class ApiUpdateUserByMapParams extends BaseRequestParams {
		private Hashtable<String, String> mTable;

		public ApiUpdateUserByMapParams(Hashtable<String, String> table) {
			this.mTable = table;
		}

		@Override
		public String generateRequestParams() {
			String paramString = "";
			int index = 0;
			// Pairs follow Hashtable's key order, not the order they were put in; the first gets
			// "?" and each later one "&".
			Iterator<String> it = mTable.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				if (index == 0) {
					// Values are URL-encoded but keys are not, so {"u_id":"5"} yields "?u_id=5"
					// and an empty table yields "".
					paramString += "?" + key + "=" + Uri.encode(mTable.get(key));
				} else {
					paramString += "&" + key + "=" + Uri.encode(mTable.get(key));
				}
				index++;
			}
			return paramString;
		}
	}

}
