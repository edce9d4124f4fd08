/*
 * Remembers two frequently used home-screen buttons as strings, in static fields backed by the
 * keys "high_btn_1" and "high_btn_2" of the "data" preferences. Both slots use the same pattern:
 * the getter reads from disk only while the field is empty, and the setter commits the value and
 * then updates the field.
 */
package com.bratevio.vcanmou.session.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 记录经常使用的Button
 * 
 *
 */
public class YDEHomeHighFrequencyBtn {
	
	
	public static String high_btn_1 = "";
	
	// 获取第一个常用按钮
	public static String getHigh_Btn_1(Context context) {
		// An empty slot means "not loaded", so an unset button re-reads preferences on every call.
		if (TextUtils.isEmpty(high_btn_1)) {
			SharedPreferences settings = context.getSharedPreferences(
					"data", 0);
			high_btn_1 = settings.getString("high_btn_1", "");
		}
		return high_btn_1;
	}

	// 设置第一个常用按钮
	public static void setHigh_Btn_1(String high_btn_1, Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("high_btn_1", high_btn_1);
		// commit() runs synchronously, so the value is stored before the cache changes.
		editor.commit();
		YDEHomeHighFrequencyBtn.high_btn_1 = high_btn_1;
	}
	
	
	public static String high_btn_2 = "";
	
	// 获取第二个常用按钮
	public static String getHigh_Btn_2(Context context) {
		// Same lazy load as the first slot, using key "high_btn_2".
		if (TextUtils.isEmpty(high_btn_2)) {
			SharedPreferences settings = context.getSharedPreferences(
					"data", 0);
			high_btn_2 = settings.getString("high_btn_2", "");
		}
		return high_btn_2;
	}
	
	// 设置第二个常用按钮
	public static void setHigh_Btn_2(String high_btn_2, Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("high_btn_2", high_btn_2);
		// Written synchronously before the field, matching the first slot.
		editor.commit();
		YDEHomeHighFrequencyBtn.high_btn_2 = high_btn_2;
	}

}
