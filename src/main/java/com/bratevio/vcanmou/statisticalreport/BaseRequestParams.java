/*
 * Each request's params implement this to produce their name-value pairs.
 */
package com.bratevio.vcanmou.statisticalreport;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseRequestParams {
	public abstract List<NameValuePair> generateRequestParams();
}
