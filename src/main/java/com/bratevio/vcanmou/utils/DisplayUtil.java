/*
 * Converts dp to pixels and reads the sizes of the screen and of views from display metrics and
 * view measurement.
 */
package com.bratevio.vcanmou.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

/** 屏幕与尺寸换算 */
public class DisplayUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to nearest: at density 1.5, 3 dp is 4.5 px, plus 0.5
		// gives 5.0, cast to 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static Point getScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	// 测量控件的宽高
	public static Point getViewMetrics(View view) {
		// An UNSPECIFIED spec lets the view take its natural size, so this works before the view
		// has been laid out.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
	}
}
