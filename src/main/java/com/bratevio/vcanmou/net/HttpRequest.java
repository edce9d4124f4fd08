/*
 * Holds one request's url, method code, response type code and params, plus a cache key derived
 * from them.
 */
package com.bratevio.vcanmou.net;

import com.bratevio.vcanmou.utils.MD5;

/** net 接口的请求信息：地址、请求方式（1 GET，2 POST）、返回类型（0 解析 result，1 原文）与参数 */
public class HttpRequest {
	private String url;
	private int requestMethod;
	private int responseType;
	private BaseRequestParams mParams;

	public HttpRequest(String url, int requestMethod, int responseType, BaseRequestParams params) {
		this.url = url;
		this.requestMethod = requestMethod;
		this.responseType = responseType;
		this.mParams = params;
	}

	public String getUrl() {
		return url;
	}

	public int getRequestMethod() {
		return requestMethod;
	}

	public int getResponseType() {
		return responseType;
	}

	public BaseRequestParams getmParams() {
		return mParams;
	}

	/**
	 * This class answers false; a subclass may override it.
	 */
	public boolean isCacheable() {
		return false;
	}

	public String getMd5Key() {
		// MD5 of the url followed directly by the generated params string, or of the url alone
		// when params is null.
		return MD5.encodeMD5(url + (mParams != null ? mParams.generateRequestParams() : ""));
	}
}
