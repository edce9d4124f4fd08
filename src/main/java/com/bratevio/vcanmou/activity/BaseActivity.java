/*
 * Base for the app's screens. onCreate hides the title bar, passes the activity to
 * ActivityCollector.addActivity and initializes the shared ImageLoader once per process, and
 * onDestroy makes the matching removeActivity call. Subclasses show and hide one lazily built
 * loading dialog through showCustomDialog and dismissCustomDialog.
 */
package com.bratevio.vcanmou.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.utils.ActivityCollector;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** 所有界面的基类：无标题栏，每个界面一个加载对话框，并登记到ActivityCollector；首个界面初始化ImageLoader */
public class BaseActivity extends FragmentActivity {

	private Dialog mCustomDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any setContentView, so it sits here, ahead of every
		// subclass's layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityCollector.addActivity(this);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before destruction so it does not outlive the activity's window.
		dismissCustomDialog();
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	public void showCustomDialog(int msgResId) {
		// No dialog is shown for a finishing activity, because its window is going away.
		if (isFinishing()) {
			return;
		}
		if (mCustomDialog == null) {
			mCustomDialog = new Dialog(this, R.style.CustomLoadingDialog);
			mCustomDialog.setContentView(R.layout.base_custom_dialog);
			mCustomDialog.setCanceledOnTouchOutside(false);
		}
		((TextView) mCustomDialog.findViewById(R.id.custom_dialog_msg_tv)).setText(msgResId);
		// A second call while the dialog is showing only swaps the message text.
		if (!mCustomDialog.isShowing()) {
			mCustomDialog.show();
		}
	}

	public void dismissCustomDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
		}
	}
}
