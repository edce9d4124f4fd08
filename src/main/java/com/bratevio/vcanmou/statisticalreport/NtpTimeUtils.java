/*
 * Supplies the current time through a callback. The callback is posted to the main thread's
 * Handler, so it always runs later on the main thread, even when called from there.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;

/** 网络时间：NTP服务器在此无法访问，以本机时间代替；结果在主线程回调 */
public class NtpTimeUtils {

	public interface OnResponseListener {
		void onResult(Date date);
	}

	public static void getNetTimeAsync(Context context, final OnResponseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A null listener throws here on the main thread, not at the call site.
				listener.onResult(new Date());
			}
		});
	}
}
