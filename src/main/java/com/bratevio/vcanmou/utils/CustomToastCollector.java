/*
 * Shows short toasts built from the custom_toast layout and centred on screen; both public methods
 * go through show, one with a given message and one with a fixed payment-received text.
 */
package com.bratevio.vcanmou.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;

/** 自定义样式的Toast */
public class CustomToastCollector {

	public static void showSendCodeTosat(Context context, String msg) {
		show(context, msg);
	}

	// 收款成功
	public static void showPaySuccessTosat(Context context) {
		show(context, "收款成功");
	}

	private static void show(Context context, String msg) {
		// The inflated root is cast to TextView, so custom_toast must have a TextView as its root
		// view.
		TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
		view.setText(msg);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
