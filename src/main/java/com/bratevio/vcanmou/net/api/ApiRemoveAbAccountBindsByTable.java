/*
 * Deletes account binds by sending caller-chosen key/value pairs to the AccountBindsAPI Delete
 * endpoint. The caller fills a Hashtable, and the params object turns each entry into one query
 * pair. The constructor binds the params to the inherited mHttpRequest. getHttpResponse copies the
 * base result into the typed response class.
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
import java.util.Set;

public class ApiRemoveAbAccountBindsByTable extends HttpApiBase4Login {
	private static final String TAG = "ApiRemoveAbAccountBindsByTable";

	public ApiRemoveAbAccountBindsByTable(Context context, ApiRemoveAbAccountBindsByTableParams param) {
		super(context);
		mHttpRequest = new HttpRequest("http://www.service-host.example/AccountBindsAPI/Delete", 2, 0, param);
	}

	public ApiRemoveAbAccountBindsByTableResponse getHttpResponse() {
		BaseResponse base = getHttpContent();
		ApiRemoveAbAccountBindsByTableResponse response = new ApiRemoveAbAccountBindsByTableResponse();

		response.setRetCode(base.getRetCode());
		response.setRetInfo(base.getRetInfo());
		response.setContent(base.getContent());

		return response;
	}

	public static class ApiRemoveAbAccountBindsByTableResponse extends BaseResponse {
		public UpdatePoster updatePoster;

		public ApiRemoveAbAccountBindsByTableResponse() {
			super();
		}
	}

	public static class ApiRemoveAbAccountBindsByTableParams extends BaseRequestParams {
		/**
		 * The table is kept by reference rather than copied, so entries changed after construction
		 * still show up in the query string.
		 */
		private Hashtable<String, String> mTable;

		public ApiRemoveAbAccountBindsByTableParams(Hashtable<String, String> mTable) {
			super();
			this.mTable = mTable;
		}

		@Override
		public String generateRequestParams() {
			// Hashtable key order is unspecified, so the pairs may come out in any order. An empty
			// table yields an empty string with no '?'.
			String httpString = "";
			Set<String> keys = mTable.keySet();
			Iterator<String> it = keys.iterator();
			int count = 0;
			while (it.hasNext()) {
				String key = it.next();
				// The first pair opens with '?' and every later one with '&'. Keys go in unencoded
				// and only values are encoded, so {a=1, b=x y} can give ?b=x%20y&a=1.
				if (count == 0) {
					httpString += ("?" + key + "=" + Uri.encode(mTable.get(key)));
				} else {
					httpString += ("&" + key + "=" + Uri.encode(mTable.get(key)));
				}
				count++;
			}

			return httpString;
		}
	}
}
