// Stand-in for QbSdk of the Tencent X5 (TBS) web SDK.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

	/** The X5 core is not present: web pages use the system WebView, so there is nothing to load ahead. */
	public static void preInit(Context context) {
	}
}
