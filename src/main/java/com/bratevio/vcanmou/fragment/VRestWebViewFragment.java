/*
 * Inflates a layout holding a title and a WebView, sets the title, applies
 * HomeStyleSettingActivity's web settings and client, then loads the URL that class builds from
 * the host activity.
 */
package com.bratevio.vcanmou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.HomeStyleSettingActivity;

/**
 * 预览餐厅：在 WebView 中显示餐厅的 h5 主页
 */
public class VRestWebViewFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_v_rest_webview, container, false);
		((TextView) root.findViewById(R.id.title_tv)).setText("预览餐厅");
		WebView webView = (WebView) root.findViewById(R.id.v_rest_webview);
		// Settings and client go on before loadUrl so the first page load already uses them.
		HomeStyleSettingActivity.setWebSetting(webView);
		HomeStyleSettingActivity.setWebClient(webView);
		webView.loadUrl(HomeStyleSettingActivity.h5Url(getActivity()));
		return root;
	}
}
