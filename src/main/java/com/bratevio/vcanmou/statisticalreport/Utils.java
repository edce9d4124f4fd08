package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/** 报表模块的工具，其余方法沿用 utils.Utils */
public class Utils extends com.bratevio.vcanmou.utils.Utils {

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	// 关闭软键盘
	public static void colseInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
