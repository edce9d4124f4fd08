/*
 * Reads and writes the account, the current restaurant, report settings and permissions in one
 * private preferences file. Every write uses commit, which writes synchronously before returning.
 * isHavePermission reads back the comma-joined list that saveRestaurant stores.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/** 报表与当前餐厅信息的SharedPreferences */
public class PreferenceUtils {

	private static SharedPreferences getPreferences(Context context) {
		// Every accessor uses this same private file, so keys are shared across all methods.
		return context.getSharedPreferences("emenu_manager", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static void saveAccount(Context context, Account account) {
		getPreferences(context).edit().putInt("account_id", account.id)
				.putString("account_token", account.al_token).commit();
	}

	// 当前餐厅；power 为当前账号在该餐厅没有的权限id
	public static void saveRestaurant(Context context, Restaurant restaurant) {
		getPreferences(context).edit().putInt("restaurant_id", restaurant.id)
				.putString("restaurant_key", restaurant.key)
				.putString("restaurant_host", restaurant.host.contains("http") ? restaurant.host : "http://" + restaurant.host)
				.putString("restaurant_name", restaurant.name)
				.putString("restaurant_no_power", restaurant.power == null ? "" : TextUtils.join(",", restaurant.power))
				.commit();
	}

	/**
	 * Copies only the two Enabled flags; everything else in the info object is dropped.
	 */
	public static void saveRestaurantBasicInfo(Context context, RestaurantBasicInfo info) {
		getPreferences(context).edit().putBoolean("report_business_opened", info.Report.Enabled)
				.putBoolean("coupon_business_opened", info.Coupon.Enabled).commit();
	}

	// 列出的模块中至少有一个没有被禁用时有权限
	public static boolean isHavePermission(Context context, List<String> moduleIds) {
		// An empty saved value splits into [""], which matches no real id. For example, with "3,5"
		// saved, the ids [3,5] give false and [3,7] give true.
		List<String> noPower = Arrays.asList(getString(context, "restaurant_no_power", "").split(","));
		for (String id : moduleIds) {
			if (!noPower.contains(id)) {
				return true;
			}
		}
		// Also reached when moduleIds is empty.
		return false;
	}
}
