/*
 * Holds the address, method and parameters of one report request; HttpApiBase.getHttpContent reads
 * these. There, a method of 1 means GET and any other value means POST.
 */
package com.bratevio.vcanmou.statisticalreport;

/** 报表接口请求：地址、方式（1 GET，2 POST）和参数 */
public class HttpRequest {
	private String mUrl;
	private int mRequestMethod;
	private BaseRequestParams mParams;

	public HttpRequest(String url, int requestMethod, BaseRequestParams params) {
		mUrl = url;
		mRequestMethod = requestMethod;
		mParams = params;
	}

	public String getUrl() {
		return mUrl;
	}

	public int getRequestMethod() {
		return mRequestMethod;
	}

	public BaseRequestParams getParams() {
		return mParams;
	}
}
