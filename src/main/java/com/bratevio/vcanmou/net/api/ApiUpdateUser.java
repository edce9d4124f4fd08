/*
 * Sends a user's profile fields to the user update endpoint and wraps the reply. The params object
 * builds one of two query strings, depending on whether a password is present, and the constructor
 * passes it to HttpRequest. getHttpResponse copies code, info and content from the base class's
 * reply into ApiUpdateUserResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiUpdateUser extends HttpApiBase4Login {
	private static final String TAG = "ApiUpdateUser";
	
	public ApiUpdateUser(Context context, ApiUpdateUserParams params) {
		super(context);
		this.mHttpRequest = new HttpRequest("http://www.api-host.example/UsersAPI/Update", 2,
				0, params);
	}

	public ApiUpdateUserResponse getHttpResponse() {
		BaseResponse res = getHttpContent();
		ApiUpdateUserResponse result = new ApiUpdateUserResponse();
		result.setRetCode(res.getRetCode());
		result.setRetInfo(res.getRetInfo());
		result.setContent(res.getContent());
		return result;
	}

	public static class ApiUpdateUserResponse extends BaseResponse {
		public GetPosterType getPosterType;
	}

	public static class ApiUpdateUserParams extends BaseRequestParams {
		private String mc_id;
		private String u_id;
		private String u_username;
		private String u_Password;
		private String r_id;
		private String u_phone;
		private String pt_Name;
		private String u_Email;
		private String u_HeardImage;

		/**
		 * Takes nine fields in a fixed positional order and stores each as given; they are read
		 * only when generateRequestParams runs.
		 */
		public ApiUpdateUserParams(String mc_id, String u_id, String u_username, String u_Password, String r_id, String u_phone, String pt_Name, String u_Email,
				String u_HeardImage) {
			this.mc_id = mc_id;
			this.u_id = u_id;
			this.u_username = u_username;
			this.u_Password = u_Password;
			this.r_id = r_id;
			this.u_phone = u_phone;
			this.pt_Name = pt_Name;
			this.u_Email = u_Email;
			this.u_HeardImage = u_HeardImage;
		}

		@Override
		public String generateRequestParams() {
			String paramString = "";
			// The password is only sent when a new one was entered
			if(TextUtils.isEmpty(u_Password)){
				// Name, phone, pt_Name and email go through Uri.encode, while mc_id, u_id, r_id
				// and u_HeardImage are appended as given.
				paramString += "?mc_id=" + mc_id + "&u_id=" + u_id + "&u_username=" + Uri.encode(u_username) + "&r_id=" + r_id+"&u_phone="+Uri.encode(u_phone)+"&pt_Name="+Uri.encode(pt_Name)+"&u_Email="+Uri.encode(u_Email)+"&u_HeardImage="+u_HeardImage;
			}else{
				// This branch has the same parameters with u_Password after u_username, e.g.
				// "&u_username=Li&u_Password=p%40ss&r_id=" for the password "p@ss".
				paramString += "?mc_id=" + mc_id + "&u_id=" + u_id + "&u_username=" + Uri.encode(u_username) + "&u_Password="+Uri.encode(u_Password) + "&r_id=" + r_id+"&u_phone="+Uri.encode(u_phone)+"&pt_Name="+Uri.encode(pt_Name)+"&u_Email="+Uri.encode(u_Email)+"&u_HeardImage="+u_HeardImage;
			}
			
			return paramString;
		}
	}

}
