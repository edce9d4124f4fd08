/*
 * Base class for report requests. A subclass stores an HttpRequest in mHttpRequest. getHttpContent
 * then sends it as GET or POST with a token header and reduces the reply to a BaseResponse. That
 * response starts as an error and is updated only as far as the reply allows.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.CustomHttpClient;
import com.bratevio.vcanmou.session.info.LoginInfo;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/** 报表接口基类：发送请求，按 result/error 解析返回 */
public abstract class HttpApiBase {
	private static final String TAG = "HttpApiBase";
	protected Context mContext;
	protected HttpRequest mHttpRequest;

	public HttpApiBase(Context context) {
		mContext = context;
	}

	protected BaseResponse getHttpContent() {
		BaseResponse response = new BaseResponse();
		// The defaults of -1 and the http_error text remain whenever the status isn't 200 or any
		// step throws.
		response.setRetCode(-1);
		response.setRetInfo(mContext.getString(R.string.http_error));
		try {
			// This also runs inside the try block, so an unset mHttpRequest or params object also
			// yields the default error response.
			List<NameValuePair> params = mHttpRequest.getParams().generateRequestParams();
			HttpUriRequest request;
			// A method of 1 sends the parameters as a UTF-8 encoded query string. Any other value
			// posts them as a form body.
			if (mHttpRequest.getRequestMethod() == 1) {
				request = new HttpGet(mHttpRequest.getUrl() + "?" + URLEncodedUtils.format(params, "utf-8"));
			} else {
				request = new HttpPost(mHttpRequest.getUrl());
				((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			}
			request.addHeader("token", LoginInfo.getToken(mContext));
			HttpResponse httpResponse = CustomHttpClient.execute(mContext, request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				JSONObject json = new JSONObject(content);
				// A missing "result" field makes getInt throw, which leaves the code at -1.
				response.setRetCode(json.getInt("result"));
				// Code 0 keeps the whole body as content. Otherwise only the error text is kept.
				// For example, {"result":3,"error":"x"} gives code 3, info "x" and no content.
				if (response.getRetCode() == 0) {
					response.setContent(content);
				} else {
					// optString returns "" when there is no error field.
					response.setRetInfo(json.optString("error"));
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "http--exception--" + e);
		}
		return response;
	}
}
