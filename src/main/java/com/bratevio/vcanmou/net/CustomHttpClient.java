/*
 * Builds one pooled Apache HttpClient on first use and sends every request through it; execute
 * ignores its context argument.
 */
package com.bratevio.vcanmou.net;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/** 全局共用的 HttpClient（线程安全，带连接与读取超时；只走 http） */
public class CustomHttpClient {
	/**
	 * 30 * 1000 = 30000 ms, used for connecting, for waiting on socket reads and for leasing a
	 * connection from the pool.
	 */
	private static final int TIME_OUT = 30 * 1000;
	private static HttpClient customerHttpClient;

	private CustomHttpClient() {}

	/**
	 * synchronized, so two threads making the first call build one client, not two.
	 */
	private static synchronized HttpClient getHttpClient() {
		if (customerHttpClient == null) {
			// Only the http scheme has a socket factory, so a request using any other scheme, such
			// as https, fails.
			PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			// At most 20 connections per route and 100 overall; a 21st concurrent request to one
			// route waits up to TIME_OUT for a free connection.
			connManager.setDefaultMaxPerRoute(20);
			connManager.setMaxTotal(100);
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIME_OUT)
					.setSocketTimeout(TIME_OUT).setConnectionRequestTimeout(TIME_OUT).build();
			customerHttpClient = HttpClients.custom().setConnectionManager(connManager)
					.setDefaultRequestConfig(config).build();
		}
		return customerHttpClient;
	}

	public static HttpResponse execute(Context context, HttpUriRequest request) throws IOException {
		return getHttpClient().execute(request);
	}
}
