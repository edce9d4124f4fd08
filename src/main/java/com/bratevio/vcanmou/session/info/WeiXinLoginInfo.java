/*
 * Stores WeChat login state in three static fields, each mirrored in the "data" preferences: the
 * unionid, a login-type flag and the avatar URL. The unionid getter reads from disk only while the
 * field is empty, and the other two getters read on every call. Every setter commits the value
 * before updating its field.
 */
package com.bratevio.vcanmou.session.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class WeiXinLoginInfo {
	
	//微信信息
	// 微信unionid
	public static String wxunionid = "";
	
	// 是否是微信登录：用于区别login界面的跳转
	public static boolean isWXLogin = false;
	
	/**
	 * 微信头像的路径
	 */
	public static String wxHeadImageUrl = "";

	// 获取wxunionid
	public static String getWxunionid(Context context) {
		// Lazy load: while the cached unionid is empty, preferences are read on each call.
		if (TextUtils.isEmpty(wxunionid)) {
			SharedPreferences settings = context.getSharedPreferences(
					"data", 0);
			wxunionid = settings.getString("wxunionid", "");
		}
		return wxunionid;
	}

	// 设置wxunionid
	public static void setWxunionid(String wxunionid, Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("wxunionid", wxunionid);
		editor.commit();
		WeiXinLoginInfo.wxunionid = wxunionid;
	}

	// 获取是否为微信登录
	public static boolean getIsWXLogin(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"data", 0);
		// A boolean has no empty state to mark "not loaded", so the flag is always reloaded and
		// defaults to false when the key is missing.
		isWXLogin = settings.getBoolean("isWXLogin", false);
		return isWXLogin;
	}

	// 设置是否为微信登录
	public static void setIsWXLogin(boolean isWXLogin, Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isWXLogin", isWXLogin);
		editor.commit();
		WeiXinLoginInfo.isWXLogin = isWXLogin;
	}

	// 获取微信头像路径
	public static String getWxHeadImageUrl(Context context) {
		SharedPreferences settings = context.getSharedPreferences("data", 0);
		// The current field value is the default, so if no URL is saved yet the in-memory value is
		// returned unchanged. Example: field "a.png" with no saved key returns "a.png".
		wxHeadImageUrl = settings.getString("wxHeadImageUrl", wxHeadImageUrl);
		return wxHeadImageUrl;
	}

	// 设置微信头像路径
	public static void setWxHeadImageUrl(String wxHeadImageUrl, Context context) {
		SharedPreferences settings = context.getSharedPreferences("data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("wxHeadImageUrl", wxHeadImageUrl);
		editor.commit();
		WeiXinLoginInfo.wxHeadImageUrl = wxHeadImageUrl;
	}

}
