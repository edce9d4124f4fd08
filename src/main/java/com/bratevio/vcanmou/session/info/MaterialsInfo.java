/*
 * Caches the current materials URL in a static field backed by the "materials_currentUrl" key of
 * the "data" preferences. The getter reloads from disk only while the field is empty, and the
 * setter commits the value before updating the field.
 */
package com.bratevio.vcanmou.session.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MaterialsInfo {

	public static String materials_currentUrl = "";
	
	public static String getMaterials_currentUrl(Context context) {
		if (TextUtils.isEmpty(materials_currentUrl)) {
			SharedPreferences settings = context.getSharedPreferences(
					"data", 0);
			materials_currentUrl = settings.getString("materials_currentUrl", "");
		}
		return materials_currentUrl;
	}
	
	
	/**
	 * commit() is synchronous, so the new URL is on disk before the cache changes.
	 */
	public static void setMaterials_currentUrl(String materials_currentUrl, Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("materials_currentUrl", materials_currentUrl);
		editor.commit();
		MaterialsInfo.materials_currentUrl = materials_currentUrl;
	}
}
