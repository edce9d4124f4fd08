/*
 * Displays a single TextView built in code with a fixed label and no layout file.
 */
package com.bratevio.vcanmou.activity;

import android.os.Bundle;
import android.widget.TextView;

/** 通知打开的测试页面 */
public class NotificationTestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText("通知测试");
		setContentView(textView);
	}
}
