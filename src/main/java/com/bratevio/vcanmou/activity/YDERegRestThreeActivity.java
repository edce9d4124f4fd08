/*
 * Runs the final step of adding a restaurant. It takes the YDERegRestInfo built by the earlier
 * steps, adds a password, address and contact person, and submits everything for registration.
 * actionStart and onCreate share the regRestInfo extra key, so the object must arrive through
 * actionStart or an intent using the same key. After a successful registration it logs straight in
 * through YDELoginActivity.centerLogin with the new account and password.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.YDERegRestInfo;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterYDERegRestUser;
import com.bratevio.vcanmou.utils.Utils;

import java.util.Hashtable;

/**
 * 添加餐厅第三步：设置密码、地址、联系人，注册后登录
 */
public class YDERegRestThreeActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private EditText pwd_edt, again_pwd_edt, rest_address_edt, rest_contact_edt;
	private YDERegRestInfo regRestInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yde_reg_rest_three);
		context = this;
		// Read from the extra written by actionStart; phone, code, restaurant name and account
		// must already be set on it, since they are sent unchanged.
		regRestInfo = (YDERegRestInfo) getIntent().getSerializableExtra("regRestInfo");
		pwd_edt = (EditText) findViewById(R.id.pwd_edt);
		again_pwd_edt = (EditText) findViewById(R.id.again_pwd_edt);
		rest_address_edt = (EditText) findViewById(R.id.rest_address_edt);
		rest_contact_edt = (EditText) findViewById(R.id.rest_contact_edt);
		findViewById(R.id.close_iv).setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
	}

	public static void actionStart(Context context, YDERegRestInfo regRestInfo) {
		Intent intent = new Intent(context, YDERegRestThreeActivity.class);
		intent.putExtra("regRestInfo", regRestInfo);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Close is handled before any validation, so leaving never needs valid input.
		if (v.getId() == R.id.close_iv) {
			finish();
			return;
		}
		String pwdStr = pwd_edt.getText().toString();
		if (TextUtils.isEmpty(pwdStr)) {
			Utils.toast(context, "密码不能为空");
			return;
		}
		// Length is checked inclusively: 5 characters are rejected, while 6 and 18 are accepted.
		// Only the password is validated, so address and contact may be empty.
		if (pwdStr.length() < 6 || pwdStr.length() > 18) {
			Utils.toast(context, "请输入6-18位的密码");
			return;
		}
		if (!pwdStr.equals(again_pwd_edt.getText().toString())) {
			Utils.toast(context, "两次密码不一致， 请检查");
			return;
		}
		regRestInfo.setPwd(pwdStr);
		regRestInfo.setRestAddress(rest_address_edt.getText().toString());
		regRestInfo.setRestContactPerson(rest_contact_edt.getText().toString());

		// The table is built after the object was updated, so password, address and contact come
		// from the inputs just read.
		Hashtable<String, String> mTable = new Hashtable<String, String>();
		mTable.put("phone", regRestInfo.getPhone());
		mTable.put("code", regRestInfo.getCode());
		mTable.put("name", regRestInfo.getRestName());
		mTable.put("account", regRestInfo.getRestAccount());
		mTable.put("password", regRestInfo.getPwd());
		mTable.put("address", regRestInfo.getRestAddress());
		mTable.put("contact", regRestInfo.getRestContactPerson());
		mTable.put("from", "8");
		centerYDERegRestUser(context, mTable);
	}

	public void centerYDERegRestUser(final Context context, Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.centerYDERegRestUser(context, mTable,
				new HttpResponseListener<ApiCenterYDERegRestUser.ApiCenterYDERegRestUserResponse>() {
					@Override
					public void onResult(ApiCenterYDERegRestUser.ApiCenterYDERegRestUserResponse response) {
						((BaseActivity) context).dismissCustomDialog();
						if (response.getRetCode() == 0) {
							// Login reuses the account and password stored on regRestInfo; the two
							// nulls are passed through to centerLogin as given.
							YDELoginActivity.centerLogin(context, regRestInfo.getRestAccount(), regRestInfo.getPwd(), null, null);
						} else {
							Utils.toast(context, "" + response.getRetInfo());
						}
					}
				});
	}
}
