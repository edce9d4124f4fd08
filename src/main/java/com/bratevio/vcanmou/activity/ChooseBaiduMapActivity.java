/*
 * Lets the user type a restaurant address and saves it with the YDE update-restaurant request,
 * using the stored token and the LoginInfo mc_id. Success closes the screen, and failure shows the
 * server message. Blank or whitespace-only input is refused with a toast before any request is
 * sent.
 */
package com.bratevio.vcanmou.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEUptRestaurant;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;

import java.util.Hashtable;

/**
 * 选择餐厅位置并保存。百度地图服务在此不可用：本页为替身，只让手动输入地址，点“确定”保存到餐厅信息
 */
public class ChooseBaiduMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_baidu_map);
		findViewById(R.id.return_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_name)).setText("餐厅位置");
		// Declared final so the click listener can read the field when the confirm button is
		// pressed.
		final EditText address_edt = (EditText) findViewById(R.id.address_edt);
		TextView edit_text = (TextView) findViewById(R.id.edit_text);
		edit_text.setText("确定");
		edit_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = address_edt.getText().toString().trim();
				if (TextUtils.isEmpty(address)) {
					Utils.toast(ChooseBaiduMapActivity.this, "请输入地址");
					return;
				}
				Hashtable<String, String> table = new Hashtable<String, String>();
				table.put("al_token", LoginInfo.getToken(ChooseBaiduMapActivity.this));
				// The restaurant id sent as r_id is read from LoginInfo.getMc_id, not getR_id.
				table.put("r_id", LoginInfo.getMc_id(ChooseBaiduMapActivity.this));
				table.put("address", address);
				// The loading dialog stays up until onResult, which dismisses it before branching
				// on the reply.
				showCustomDialog(R.string.loading);
				HttpRequestYDEController.yDEUptRestaurant(ChooseBaiduMapActivity.this, table,
						new HttpResponseListener<ApiYDEUptRestaurant.ApiYDEUptRestaurantResponse>() {
					@Override
					public void onResult(ApiYDEUptRestaurant.ApiYDEUptRestaurantResponse response) {
						dismissCustomDialog();
						// A retCode of 0 is the success case, as in the app's other requests.
						if (response.getRetCode() == 0) {
							finish();
						} else {
							Utils.toast(ChooseBaiduMapActivity.this, response.getRetInfo());
						}
					}
				});
			}
		});
	}
}
