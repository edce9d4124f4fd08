/*
 * Sends an account-bind request to the AccountBindsAPI Bind endpoint and wraps the reply in a
 * typed response. The constructor sets mHttpRequest from the URL and the params. getHttpResponse
 * copies the return code, info and content from getHttpContent. The params class renders a string
 * table as a query string.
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

public class ApiAbAccountBindsByTable extends HttpApiBase4Login {
	public ApiAbAccountBindsByTable(Context context, ApiAbAccountBindsByTableParams params) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.poster-service.example/AccountBindsAPI/Bind", 2, 0, params);
	}

	@Override
	public ApiAbAccountBindsByTableResponse getHttpResponse() {
		// updatePoster is not filled here, so callers get only the three copied base fields.
		BaseResponse baseResponse = this.getHttpContent();
		ApiAbAccountBindsByTableResponse response = new ApiAbAccountBindsByTableResponse();
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());
		return response;
	}

	public static class ApiAbAccountBindsByTableResponse extends BaseResponse {
		
		public UpdatePoster  updatePoster;
		
	}

	public static class ApiAbAccountBindsByTableParams extends BaseRequestParams {

		private Hashtable<String, String> mTable;

		public ApiAbAccountBindsByTableParams(Hashtable<String, String> table) {
			mTable = table;

		}

		/**
		 * Keys are appended as given and only values pass through Uri.encode, so keys must already
		 * be URL-safe. Example: {id: "7", tag: "x&y"} yields "?id=7&tag=x%26y" or
		 * "?tag=x%26y&id=7", depending on Hashtable order. Whichever pair comes first takes the
		 * "?".
		 */
		public String generateRequestParams() {
			int i = 0;
			String httpString = "";
			Iterator<String> iter = mTable.keySet().iterator();
    		String key;
			while (iter.hasNext()) {
				key = iter.next();
				if (i == 0) {
					httpString += "?" + key + "=" + Uri.encode(mTable.get(key));
				} else {
					httpString += "&" + key + "=" + Uri.encode(mTable.get(key));
				}
				i++;
			}
			return httpString;
		}
	}

	private static final String TAG = "ApiGetMaterialByTable";
}
