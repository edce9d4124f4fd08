/*
 * Thin wrappers that forward debug, error and info messages to android.util.Log with the given
 * tag.
 */
package com.bratevio.vcanmou.utils;

import android.util.Log;

/** 日志输出 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
