/*
 * Sends a poster page as a form POST on a new thread and hands the server's reply text, or any
 * failure, to the caller's listener; a lazy Handler and a cached pool are kept as static state.
 */
package com.bratevio.vcanmou.newnet;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {

	private static final ThreadPoolExecutor mThreadPoolExecutor = (ThreadPoolExecutor)Executors.newCachedThreadPool();
	private static Handler mHandler = null;
	/**
	 * Builds the Handler once; it binds to the calling thread's Looper, and on a thread without
	 * one the constructor throws, leaving mHandler null.
	 */
	private static void checkHandler(){
		try{
			if(null==mHandler){
				mHandler = new Handler();
			}
		}catch(Exception err){
			mHandler = null;
		}
	}
	public static void addposterPostTest(final Context context, final String mcId, final String Modules , final String imgBase64, final httpListener listener) {
	// One new thread per call, so both listener callbacks run off the caller's thread.
	new Thread(new Runnable() {
		@Override
		public void run() {
		    //向网络 发起请求
			DefaultHttpClient httpClient = new DefaultHttpClient();    //定义web客户端
			HttpPost httpPost = new HttpPost("http://www.poster-api.example/PosterPagesAPI/Add");    //定义POST方法
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("MC_Id", mcId));
            pairs.add(new BasicNameValuePair("Modules", Modules));
            pairs.add(new BasicNameValuePair("imgBase64", imgBase64));
		    try {
		        // Form-encoded as UTF-8, so base64 + and / are percent-escaped.
		        UrlEncodedFormEntity urlEncodedFormEntity= new UrlEncodedFormEntity(pairs, "utf-8");
				httpPost.setEntity(urlEncodedFormEntity);
		        HttpResponse response = httpClient.execute(httpPost);
		        HttpEntity entity = response.getEntity(); 
		    	String result = EntityUtils.toString(entity);
				listener.onResult(result);
		    } catch (Exception e) {
		        e.printStackTrace();
				// Any encoding, network or read failure comes here instead of onResult.
				listener.onError(e);
		    }
		}
	}).start();
}
}
