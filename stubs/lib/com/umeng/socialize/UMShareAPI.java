// Stand-in for UMShareAPI of the Umeng social SDK: getPlatformInfo() signs in as the WeChat user set in `unionid`
// (by a test), and reports the sign-in as failed when none is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {

	/** The unionid of the WeChat user who signs in; null: nobody, the sign-in fails. */
	public static String unionid;

	public static UMShareAPI get(Context context) {
		// A new instance on each call here; the SDK returns a shared one.
		return new UMShareAPI();
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (unionid == null) {
			listener.onError(platform, 0, new IllegalStateException("no WeChat user signed in"));
		} else {
			listener.onComplete(platform, 0, Collections.singletonMap("unionid", unionid));
		}
	}
}
