/*
 * Builds a user lookup request for the UsersAPI Get endpoint and copies the base class's reply
 * into an ApiGetUserResponse. ApiGetUserParams makes the query string in one of two modes, fixed
 * by the constructor used: eight named fields in a fixed order, or whatever pairs a Hashtable
 * holds. Callers build the params, pass them to the constructor, then call getHttpResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

public class ApiGetUser extends HttpApiBase4Login{
	private static final String TAG = "ApiGetUser";
	public ApiGetUser(Context context, ApiGetUserParams aptGetUserParams){
		super(context);
		// The request is built only after super(context), so the base constructor has already run
		// when mHttpRequest is assigned.
		mHttpRequest = new HttpRequest("http://www.api-host.example/UsersAPI/Get", 1, 0,aptGetUserParams);
	}
	
	public ApiGetUserResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		// Only the return code, info and raw content are copied; the content is left as unparsed
		// text.
		ApiGetUserResponse result = new ApiGetUserResponse();
		result.setRetCode(response.getRetCode());
		result.setRetInfo(response.getRetInfo());
		result.setContent(response.getContent());
		return result;
	}
	
	public static class ApiGetUserParams extends BaseRequestParams{
		/**
		 * Selects the query format: false for the eight-field constructor, true for the table
		 * constructor.
		 */
		private boolean concise = false;
		private String mc_id;
		private String u_id;
		private String r_id; 
		private String pt_id;
		private String u_account;
		private String u_username;
		private String u_phone;
		private String u_userstate;
		private Hashtable<String, String> mTable;
		
		public ApiGetUserParams(String mc_id, String u_id, String r_id,String pt_id, String u_account,
			String u_username, String u_phone, String u_userstate){
			concise = false;
			this.mc_id = mc_id;
			this.u_id = u_id;
			this.r_id = r_id;
			this.pt_id = pt_id;
			this.u_account = u_account;
			this.u_username = u_username;
			this.u_phone = u_phone;
			this.u_userstate = u_userstate;
		}
		
		public ApiGetUserParams(Hashtable<String, String> table){
			concise = true;
			mTable = table;
		}

		@Override
		public String generateRequestParams() {
			if(concise){
				return generateParams();
			}
			// Each value goes through Uri.encode, so a space becomes %20; key order here is fixed,
			// unlike the table mode.
			return "?mc_id=" + Uri.encode(mc_id) + "&u_id="+Uri.encode(u_id)+"&r_id=" + Uri.encode(r_id) + "&pt_id=" + Uri.encode(pt_id) +  "&u_account=" + Uri.encode(u_account) +"&u_username=" + Uri.encode(u_username) +"&u_phone=" + Uri.encode(u_phone) +"&u_userstate=" +Uri.encode(u_userstate);
		}
		
		public String generateParams() {
			String params = "";
			int i = 0;
			// Hashtable keys come out in no guaranteed order, so parameter order can vary between
			// calls; i marks the first pair so only it gets '?' and later ones '&'. An empty table
			// gives an empty string. Example: {a="x y"} yields ?a=x+y, since URLEncoder turns
			// spaces into '+'.
			for (String key : mTable.keySet()) {
				if (i == 0) {
					String tmp = "";
					try {
						tmp = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					params = params + "?" + key + "=" + tmp;
				} else {
					String tmp = "";
					try {
						tmp = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					params = params + "&" + key + "=" + tmp;
				}
				i++;
			}
			return params;
		}
	}
	
	public static class ApiGetUserResponse extends BaseResponse{
		public GetPosterType getPosterType;
	}
}
