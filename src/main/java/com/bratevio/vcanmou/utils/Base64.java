package com.bratevio.vcanmou.utils;

/** Base64编码(不换行) */
public class Base64 {

	public static String encode(byte[] data) {
		// NO_WRAP keeps the output on one line. DEFAULT would add a newline every 76 characters,
		// and that would break a single query value.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
