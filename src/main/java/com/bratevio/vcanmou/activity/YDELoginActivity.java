/*
 * Handles sign-in by account and password or by WeChat. Both paths end in the static centerLogin,
 * which sends the login request and stores the returned account in LoginInfo, ApiAccountDb,
 * preferences and PreferenceUtils. It then stores the sorted restaurants, selects the first,
 * initializes the merchant database and opens YDEHomeActivity. checkAndLogin and centerLogin cast
 * their context to BaseActivity for the loading dialog, so other screens that call them must pass
 * one.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.db.ApiYDEAccountDb;
import com.bratevio.vcanmou.fragment.LgoinFragment;
import com.bratevio.vcanmou.json.entity.LoginEntity;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterInitMerchantDB;
import com.bratevio.vcanmou.net.api.ApiCenterLogin;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.WeiXinLoginInfo;
import com.bratevio.vcanmou.statisticalreport.Account;
import com.bratevio.vcanmou.statisticalreport.ApiAccountDb;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
 * 账号密码登录、微信登录
 */
public class YDELoginActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private EditText account_edt;
	private EditText pwd_edt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yde_login);
		context = this;
		account_edt = (EditText) findViewById(R.id.account_edt);
		pwd_edt = (EditText) findViewById(R.id.pwd_edt);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.forget_pwd_tv).setOnClickListener(this);
		findViewById(R.id.wx_login_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd_tv:
			startActivity(new Intent(context, YDEGetBackPwdOneActivity.class));
			break;
		case R.id.login_btn:
			checkAndLogin(context, account_edt.getText().toString(), pwd_edt.getText().toString(), null);
			break;
		case R.id.wx_login_tv:
			// The unionid from the WeChat profile replaces the account and password.
			UMShareAPI.get(context).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
				@Override
				public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
					centerLogin(context, null, null, null, data.get("unionid"));
				}

				@Override
				public void onError(SHARE_MEDIA platform, int action, Throwable t) {
					Utils.toast(context, "微信授权失败");
				}
			});
			break;
		}
	}

	/** 账号、密码都填了才登录（本页和1.1版登录页） */
	public static void checkAndLogin(Context context, String account, String pwd, LgoinFragment.NoRegRestaurantCallback noRest) {
		// The checks run in order, so an empty account is reported even when the password is empty
		// too.
		if (TextUtils.isEmpty(account)) {
			Utils.toast(context, "账号不能为空");
		} else if (TextUtils.isEmpty(pwd)) {
			Utils.toast(context, "密码不能为空");
		} else {
			centerLogin(context, account, pwd, noRest, null);
		}
	}

	/** 登录并保存账号、餐厅信息，初始化商户库后进入首页；没有餐厅时交给noRest（为空则提示）；
	 *  wxUnionid不为空时用微信登录，微信未绑定账号则去YDEWxLoginActivity */
	public static void centerLogin(final Context context, final String account, final String pwd,
			final LgoinFragment.NoRegRestaurantCallback noRest, final String wxUnionid) {
		// wxUnionid decides the request shape: either account and password fields, or other=wechat
		// with other_data formatted by LoadingActivity.formatWxData.
		Hashtable<String, String> mTable = new Hashtable<String, String>();
		if (wxUnionid == null) {
			mTable.put("account", account);
			mTable.put("password", pwd);
		} else {
			mTable.put("other", "wechat");
			mTable.put("other_data", LoadingActivity.formatWxData(wxUnionid));
		}
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.centerLogin(context, mTable, new HttpResponseListener<ApiCenterLogin.ApiCenterLoginResponse>() {
			@Override
			public void onResult(ApiCenterLogin.ApiCenterLoginResponse response) {
				((BaseActivity) context).dismissCustomDialog();
				// Any failed WeChat login leads on to YDEWxLoginActivity with the same unionid,
				// after the server message is shown.
				if (response.getRetCode() != 0) {
					Utils.toast(context, response.getRetInfo() + "");
					if (wxUnionid != null) {
						YDEWxLoginActivity.actionStart(context, wxUnionid);
					}
					return;
				}
				// The reply content is parsed by Gson into LoginEntity, and the fields below are
				// copied from it.
				LoginEntity bns = new Gson().fromJson(response.getContent(), LoginEntity.class);
				LoginInfo.setU_id(String.valueOf(bns.getAccount().getId()), context);
				LoginInfo.setU_account(bns.getAccount().getCode(), context);
				LoginInfo.setU_email(bns.getAccount().getEmail(), context);
				LoginInfo.setU_phone(bns.getAccount().getPhone(), context);
				LoginInfo.setU_username(bns.getAccount().getName(), context);
				LoginInfo.setToken(context, bns.getAl_token());
				LoginInfo.setU_headImage(context, bns.getAccount().getAvatar());

				Account acc = new Account();
				acc.id = bns.getAccount().getId();
				acc.al_token = bns.getAl_token();
				acc.email = bns.getAccount().getEmail();
				acc.qq = bns.getAccount().getQq();
				acc.wechat = bns.getAccount().getWechat();
				acc.phone = bns.getAccount().getPhone();
				acc.address = bns.getAccount().getAddress();
				// The account table is cleared with delete before insert, in the same order used
				// for the restaurant table below.
				ApiAccountDb apiAccountDb = new ApiAccountDb(context);
				apiAccountDb.delete();
				apiAccountDb.insert(acc);

				SharedPreferences.Editor editor = context.getSharedPreferences("data", MODE_PRIVATE).edit();
				// For a WeChat login, account and pwd are null, and those nulls are what get
				// written here.
				editor.putString("cau", account);
				editor.putString("wpd", pwd);
				editor.commit();
				// An empty unionid with the false flag marks a password login.
				WeiXinLoginInfo.setWxunionid(wxUnionid == null ? "" : wxUnionid, context);
				WeiXinLoginInfo.setIsWXLogin(wxUnionid != null, context);

				ArrayList<Restaurant> restaurantArray = new ArrayList<Restaurant>(Arrays.asList(bns.getRestaurants()));
				// With no restaurants, the login data is already saved, but merchant init and the
				// home screen are skipped. noRest, if given, receives the user id and false.
				if (restaurantArray.size() < 1) {
					if (noRest != null) {
						noRest.result(LoginInfo.getU_id(context), false);
					} else {
						Utils.toast(context, "当前用户没有绑定餐厅");
					}
					return;
				}
				for (Restaurant restaurant : restaurantArray) {
					// Each restaurant's node is set from its host before the list is stored.
					restaurant.setNode(restaurant.getHost());
				}
				// Sorting uses Restaurant's own Comparable order, and the first element afterwards
				// becomes the current restaurant.
				Collections.sort(restaurantArray);
				ApiRestaurantDb apiRestaurantDb = new ApiRestaurantDb(context);
				apiRestaurantDb.delete();
				apiRestaurantDb.bulkInsert(restaurantArray);
				Restaurant rest0 = restaurantArray.get(0);
				// mc_id is the first restaurant's id, and R_id is its role value.
				LoginInfo.setMc_id(String.valueOf(rest0.getId()), context);
				LoginInfo.setR_id(String.valueOf(rest0.getRole()), context);
				PreferenceUtils.saveAccount(context, acc);
				PreferenceUtils.saveRestaurant(context, rest0);

				// The init request reads values stored just above, so those setters must run
				// first. loginType is fixed at 2.
				Hashtable<String, String> mTableV = new Hashtable<String, String>();
				mTableV.put("mc_id", LoginInfo.getMc_id(context));
				mTableV.put("u_id", LoginInfo.getU_id(context));
				mTableV.put("username", LoginInfo.getU_username(context));
				mTableV.put("loginType", "2");
				((BaseActivity) context).showCustomDialog(R.string.loading);
				HttpRequestController.centerInitMerchantDB(context, mTableV, new HttpResponseListener<ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse>() {
					@Override
					public void onResult(ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse response) {
						((BaseActivity) context).dismissCustomDialog();
						if (response.getRetCode() == 0) {
							// The credentials are added to ApiYDEAccountDb only after init
							// succeeds. For a WeChat login both are null.
							ApiYDEAccountDb.insertAccountDb(context, account, pwd);
							Utils.toast(context, "登录成功");
							// Home is started from the given context, and this code does not
							// finish the login screen.
							context.startActivity(new Intent(context, YDEHomeActivity.class));
						} else {
							Utils.toast(context, response.getRetInfo() + "");
						}
					}
				});
			}
		});
	}
}
