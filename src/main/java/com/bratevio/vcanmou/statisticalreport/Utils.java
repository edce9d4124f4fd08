/*
 * Extends the app's general Utils with two report helpers, so callers get both sets through this
 * one class.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bratevio.vcanmou.utils.SoftInputUtil;

/** 报表模块的工具，其余方法沿用 utils.Utils */
public class Utils extends com.bratevio.vcanmou.utils.Utils {

	/**
	 * Shows a short toast built from a string resource id.
	 */
	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	// 关闭软键盘
	public static void colseInputMethod(Activity activity, View view) {
		// Passes the view first and the activity second.
		SoftInputUtil.hiddenSoftInput(view, activity);
	}
}
