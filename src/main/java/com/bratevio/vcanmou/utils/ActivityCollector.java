/*
 * Keeps a static list of open activities so the whole app can be closed at once: activities
 * register and unregister themselves, and removeAllActivity finishes each one still running.
 */
package com.bratevio.vcanmou.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 记录打开的Activity，用于退出应用 */
public class ActivityCollector {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void removeAllActivity() {
		// Loops over a copy so the list may change during the loop, for example when a finishing
		// activity calls removeActivity.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
