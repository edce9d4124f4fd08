/*
 * Keeps the logged-in merchant's account in a static field backed by the "data" preferences. The
 * getter reads from disk only while the field is empty, and the setter commits first and then
 * updates the field.
 */
package com.bratevio.vcanmou.session.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MerchantsInfo {

	// 当前登录商户的账户
	public static String mc_account = "";
	
	// 获取当前登录商户的账户
	public static String getMc_account(Context context) {
		// An empty string is treated as "not loaded", so an empty stored account is re-read on
		// every call.
		if (TextUtils.isEmpty(mc_account)) {
			SharedPreferences settings = context.getSharedPreferences(
					"data", 0);
			mc_account = settings.getString("mc_account", "");
		}
		return mc_account;
	}

	// 设置当前登录商户的账户
	public static void setMc_account(String mc_account,
			Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("mc_account", mc_account);
		editor.commit();
		MerchantsInfo.mc_account = mc_account;
	}
	
}
