/*
 * Runs the first step of adding a restaurant: the user enters a phone number and an SMS code, and
 * the server checks both before the flow moves on. Tapping get-code first checks the number's
 * format locally. It then asks centerCheckInfoExist whether the number is already registered, and
 * only for an unregistered number calls centerYDEPhoneCheck in send mode. Tapping next calls
 * centerYDEPhoneCheck in verify mode with phone and code. phoneStr and codeStr are refreshed on
 * every click and read again inside the response callbacks, and a successful verification hands
 * both to YDERegRestTwoActivity.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.YDERegRestInfo;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterCheckInfoExist;
import com.bratevio.vcanmou.net.api.ApiCenterYDEPhoneCheck;
import com.bratevio.vcanmou.utils.CustomToastCollector;
import com.bratevio.vcanmou.utils.Utils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加餐厅第一步：手机号+短信验证码
 */
public class YDERegRestOneActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private EditText phone_edt;
	private EditText code_edt;
	private TextView phone_error_text;
	private TextView code_error_text;
	/**
	 * Snapshots of the two inputs, refreshed at the start of every click; the callbacks read these
	 * fields when the response arrives, not the values that were sent.
	 */
	private String phoneStr = "";
	private String codeStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yde_reg_rest_one);
		context = this;
		phone_edt = (EditText) findViewById(R.id.phone_edt);
		code_edt = (EditText) findViewById(R.id.code_edt);
		phone_error_text = (TextView) findViewById(R.id.phone_error_text);
		code_error_text = (TextView) findViewById(R.id.code_error_text);
		findViewById(R.id.close_iv).setOnClickListener(this);
		findViewById(R.id.get_code_tv).setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		phoneStr = phone_edt.getText().toString();
		codeStr = code_edt.getText().toString();
		// Both error labels are hidden before any branch runs, so an error from an earlier tap
		// does not linger once the user tries again.
		phone_error_text.setVisibility(View.GONE);
		code_error_text.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.close_iv:
			finish();
			break;
		case R.id.get_code_tv:
			if (!Utils.isMobileNO(phoneStr)) {
				showError(phone_error_text, "该号码不是手机号");
				return;
			}
			Hashtable<String, String> mTable = new Hashtable<String, String>();
			mTable.put("phone", phoneStr);
			centerCheckInfoExist(context, mTable);
			break;
		case R.id.next_btn:
			// Next only checks that the fields are non-empty; the mobile-format check runs only on
			// the get-code path, and the server decides whether the code matches.
			if (TextUtils.isEmpty(phoneStr)) {
				showError(phone_error_text, "手机号不能为空");
				return;
			}
			if (TextUtils.isEmpty(codeStr)) {
				showError(code_error_text, "验证码不能为空");
				return;
			}
			Hashtable<String, String> mTable2 = new Hashtable<String, String>();
			mTable2.put("phone", phoneStr);
			mTable2.put("code", codeStr);
			centerYDEPhoneCheck(context, mTable2, true);
			break;
		}
	}

	private void showError(TextView errorText, String text) {
		errorText.setText(text);
		errorText.setVisibility(View.VISIBLE);
	}

	/** 手机号未注册时发送验证码 */
	public void centerCheckInfoExist(final Context context, final Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The context is cast to BaseActivity for the loading dialog, so callers must pass a
		// BaseActivity; inside this class it is the activity itself. The dialog is dismissed first
		// in the callback, before the result is examined.
		HttpRequestController.centerCheckInfoExist(context, mTable,
				new HttpResponseListener<ApiCenterCheckInfoExist.ApiCenterCheckInfoExistResponse>() {
					@Override
					public void onResult(ApiCenterCheckInfoExist.ApiCenterCheckInfoExistResponse response) {
						((BaseActivity) context).dismissCustomDialog();
						if (response.getRetCode() != 0) {
							showError(phone_error_text, "" + response.getRetInfo());
							return;
						}
						try {
							JSONObject json = new JSONObject(response.getContent());
							// Data holds a JSON string, so it is parsed a second time; its phone
							// flag is true for an already registered number, and only false
							// triggers the send-code request with the same phone-only table.
							if (new JSONObject(json.getString("Data")).getBoolean("phone")) {
								showError(phone_error_text, "该手机号已被注册，请检查");
							} else {
								centerYDEPhoneCheck(context, mTable, false);
							}
						} catch (JSONException e) {
							// A malformed body is only logged: the dialog is already gone and no
							// error text is shown.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * @param isYanzhengCode true：校验验证码后进入下一步；false：发送验证码
	 */
	public void centerYDEPhoneCheck(final Context context, Hashtable<String, String> mTable, final boolean isYanzhengCode) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.centerYDEPhoneCheck(context, mTable,
				new HttpResponseListener<ApiCenterYDEPhoneCheck.ApiCenterYDEPhoneCheckResponse>() {
					@Override
					public void onResult(ApiCenterYDEPhoneCheck.ApiCenterYDEPhoneCheckResponse response) {
						((BaseActivity) context).dismissCustomDialog();
						if (response.getRetCode() != 0) {
							// On failure the verify path shows a fixed wrong-code message, while
							// the send path shows the server's retInfo; both go to the code error
							// label.
							showError(code_error_text, isYanzhengCode ? "验证码错误， 请重新输入" : "" + response.getRetInfo());
						} else if (isYanzhengCode) {
							YDERegRestInfo regRestInfo = new YDERegRestInfo();
							// The phone and code carried forward are the field values as of the
							// last click.
							regRestInfo.setPhone(phoneStr);
							regRestInfo.setCode(codeStr);
							YDERegRestTwoActivity.actionStart(context, regRestInfo);
						} else {
							CustomToastCollector.showSendCodeTosat(context, "已发送到手机：" + phoneStr);
						}
					}
				});
	}
}
