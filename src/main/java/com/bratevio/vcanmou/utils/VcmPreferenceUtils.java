/*
 * Reads and writes string and boolean values in private SharedPreferences files, opening the named
 * file on each call. The getBoolean overload without a file name reads guid_page_data.
 * putSpecialInitBoolean sets every key in SPECIAL_INIT_KEYS to true in that file in a single edit.
 */
package com.bratevio.vcanmou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences读写，默认文件guid_page_data保存引导页与新功能标记 */
public class VcmPreferenceUtils {

	private static final String GUID_PAGE_DATA = "guid_page_data";

	// 新版本首次启动时重新显示的引导与新功能标记
	private static final String[] SPECIAL_INIT_KEYS = { "data_home", "dcb_diancanbao",
			"dcb_diancanbao_myMenu", "dcb_diancanbao_receive", "permission_manage", "permission_set",
			"poster_module", "poster_module_bottom", "poster_module_personal_set", "poster_module_set",
			"staff_account", "staff_account_add_info", "PREFERENCE_VCM_MAKE_POSTER",
			"PREFERENCE_VCM_MY_POSTER", "PREFERENCE_VCM_MY_RECEIVBLE", "PREFERENCE_VCM_MY_TWO_DIMENSION",
			"PREFERENCE_VCM_ONLINE_MENU", "PREFERENCE_VCM_POSTER_FOLLOW", "PREFERENCE_VCM_POSTER_LIB",
			"PREFERENCE_VCM_POSTER_SHOW", "PREFERENCE_VCM_PROPOSED_FEEDBACK",
			"PREFERENCE_VCM_REVIEW_RESTAURANT", "PREFERENCE_VCM_SET_CENTER" };

	public static String getString(Context context, String file, String key, String defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString(Context context, String file, String key, String value) {
		// commit writes to disk synchronously and returns a success flag, which these methods do
		// not pass on; the new value can be read as soon as the call returns.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		// Only reads have a default-file overload; writes to guid_page_data must name the file or
		// go through putSpecialInitBoolean.
		return getBoolean(context, GUID_PAGE_DATA, key, defValue);
	}

	public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String file, String key, boolean value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static void putSpecialInitBoolean(Context context) {
		// All keys go into one editor and one commit, so they are written together in a single
		// disk write instead of one write per key.
		SharedPreferences.Editor editor = context.getSharedPreferences(GUID_PAGE_DATA, Context.MODE_PRIVATE).edit();
		for (String key : SPECIAL_INIT_KEYS) {
			editor.putBoolean(key, true);
		}
		editor.commit();
	}
}
