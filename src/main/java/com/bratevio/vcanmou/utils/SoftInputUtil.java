/*
 * Shows or hides the on-screen keyboard through the activity's InputMethodManager, hiding by the
 * window token of the given view and showing for the given view.
 */
package com.bratevio.vcanmou.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {
	public static void hiddenSoftInput(View mView, Activity mActivity) {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
	}
	
	public static void openSoftInput(View clickedView, Activity mActivity){
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		imm.showSoftInput(clickedView, InputMethodManager.SHOW_FORCED);        
	}
}
