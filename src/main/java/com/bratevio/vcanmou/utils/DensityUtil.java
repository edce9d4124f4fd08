/*
 * Returns the screen width in pixels by delegating to DisplayUtil.getScreenWidth.
 */
package com.bratevio.vcanmou.utils;

import android.content.Context;

/** 屏幕宽度 */
public class DensityUtil {

	public static int getScreenWidth(Context context) {
		return DisplayUtil.getScreenWidth(context);
	}
}
