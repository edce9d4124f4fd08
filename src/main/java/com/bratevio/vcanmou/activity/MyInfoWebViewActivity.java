/*
 * Shows a web page in a WebView under a title bar. actionStart passes the address in extra url,
 * the title comes from extra titleName, and HomeStyleSettingActivity's static helpers supply the
 * settings and client. actionStart itself sets no titleName.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

/** 网页页面：显示传入的地址 */
public class MyInfoWebViewActivity extends BaseActivity {

	public static void actionStart(Context context, String url) {
		Intent intent = new Intent(context, MyInfoWebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_webview);
		((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("titleName"));
		findViewById(R.id.return_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.web_view);
		// The settings and client are applied before loadUrl so they govern the first load.
		HomeStyleSettingActivity.setWebSetting(webView);
		HomeStyleSettingActivity.setWebClient(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
