/*
 * Sends a MaterialsAPI Get request whose query string comes from a Hashtable of pairs, and returns
 * the reply's code, info and raw content in an ApiMaterialLibGetByTabResponse without parsing the
 * content.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.UpdatePoster;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;

public class ApiMaterialLibGetByTab extends HttpApiBase4Login{
	private static final String TAG = "ApiMaterialLibGetByTab";
	public ApiMaterialLibGetByTab(Context context,ApiMaterialLibGetByTabParams aptMaterialLibGetByTabParams){
		super(context);
		mHttpRequest = new HttpRequest("http://www.api-host.example/MaterialsAPI/Get", 1, 0	,aptMaterialLibGetByTabParams);
	}
	
	public ApiMaterialLibGetByTabResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		ApiMaterialLibGetByTabResponse result = new ApiMaterialLibGetByTabResponse();
		result.setRetCode(response.getRetCode());
		result.setRetInfo(response.getRetInfo());
		result.setContent(response.getContent());
		return result;
	}
	
	public static class ApiMaterialLibGetByTabParams extends BaseRequestParams{
		private Hashtable<String, String> mTable;
		public ApiMaterialLibGetByTabParams(Hashtable<String, String> table){
			mTable = table;
		}
		
		@Override
		public String generateRequestParams() {
			String params = "";
			int i = 0;
			// Values go through Uri.encode rather than URLEncoder, so a space becomes %20, not
			// '+', and keys are not encoded; order follows the Hashtable. Example: {tab="a b"}
			// gives ?tab=a%20b.
			for (String key : mTable.keySet()) {
				if (i == 0) {
					params = params + "?" + key + "=" +Uri.encode(mTable.get(key));
				} else {
					params = params + "&" + key + "=" + Uri.encode(mTable.get(key));
				}
				i++;
			}
			return params;
		}
	}
	public static class ApiMaterialLibGetByTabResponse extends BaseResponse{
		public UpdatePoster updatePoster;
	}
}
