/*
 * First step of password recovery: the user enters an account, the server looks it up and returns
 * the bound phone number and an admin flag, and the screen offers either SMS verification (admins)
 * or a call panel (others). A lookup runs when the account field loses focus or change_edit_tv is
 * tapped, and its result fills a_Phone, which the get-code, next and call actions all read.
 * Tapping get code starts a one-second Timer whose ticks reach the handler on the main thread to
 * count down sendCodeTime, and it also asks the server to send a code. Next sends the typed code
 * and a_Phone for checking and, on success, opens YDEGetBackPwdTwoActivity.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterYDECheckSMS.ApiCenterYDECheckSMSResponse;
import com.bratevio.vcanmou.net.api.ApiCenterYDEGetAccount.ApiCenterYDEGetAccountResponse;
import com.bratevio.vcanmou.net.api.ApiCenterYDEPhoneCheck.ApiCenterYDEPhoneCheckResponse;
import com.bratevio.vcanmou.utils.CustomToastCollector;
import com.bratevio.vcanmou.utils.Utils;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码下一步页面，输入登录帐号获取手机，并向手机发送验证码
 * */
public class YDEGetBackPwdOneActivity extends BaseActivity implements OnClickListener {

	private String Tag = "YDEGetBackPwdOneActivity";
	private ImageView close_iv;
	private TextView next_btn;

	private Context context;
	/**
	 * Message code for one countdown tick. GET_CODE_FINISH is posted by centerYDEPhoneCheck, but
	 * handleMessage has no case for it, so it falls to default.
	 */
	private static final int SEND_CODE = 1;
	private static final int GET_CODE_FINISH = 2;
	private Timer timer;
	/**
	 * Static, so the remaining seconds are shared by every instance of this activity and outlive a
	 * recreated one. It is reset to 60 only when a tick brings it to zero.
	 */
	private static int sendCodeTime = 60;
	private TextView get_code_tv;
	private TextView call_btn;
	private TextView change_edit_tv;
	private LinearLayout call_lly;
	private LinearLayout next_lly;
	private EditText account_edt;
	private EditText code_edt;
	private String accountStr = "";
	private String codeStr = "";
	private String a_Phone = "";
	private String a_Name = "";
	private TextView code_error_text;
	private TextView account_error_text;
	private ImageView yanzheng_account_iv;

	/**
	 * Created during field initialisation on the main thread, so messages sent from the Timer
	 * thread are handled here, where touching views is allowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_CODE:
				// The timer starts with zero delay, so the first tick shows 59s. Tick k leaves
				// 60-k, so the label runs from 59s down to 1s, and the 60th tick resets it,
				// restores the label and stops the timer.
				sendCodeTime--;
				if (sendCodeTime <= 0) {
					sendCodeTime = 60;
					get_code_tv.setText("获取验证码");
					get_code_tv.setEnabled(true);
					timer.cancel();
				} else {
					get_code_tv.setText("已发送(" + sendCodeTime + "s)");
					get_code_tv.setEnabled(false);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_yde_get_back_pwd_one);
		initView();
		initData();
	}

	private void initView() {
		// Set before any listener is attached, because every request method below receives this
		// field as its context.
		context = this;
		close_iv = (ImageView) findViewById(R.id.close_iv);
		close_iv.setOnClickListener(this);

		call_btn = (TextView) findViewById(R.id.call_btn);
		call_btn.setOnClickListener(this);
		account_edt = (EditText) findViewById(R.id.account_edt);
		next_lly = (LinearLayout) findViewById(R.id.next_lly);
		call_lly = (LinearLayout) findViewById(R.id.call_lly);

		change_edit_tv = (TextView) findViewById(R.id.change_edit_tv);
		// Retry for the account lookup. yanZhengPhone(1) makes it visible only after a failed
		// lookup, and a later success hides it again.
		change_edit_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				accountStr = account_edt.getText().toString();
				if (TextUtils.isEmpty(accountStr)) {
					account_error_text.setVisibility(View.VISIBLE);
					account_error_text.setText("账号信息不能为空");
				}else{
					Hashtable<String, String> mTable = new Hashtable<String, String>();
					mTable.put("code", accountStr);
					YDEGetBackPwdOneActivity.this.centerYDEGetAccount(
							context, mTable);
				}
			}
		});
		// Tapping the field clears the red error state. The listeners use views assigned further
		// down, which is fine because they only run after initView returns.
		account_edt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				account_edt.setTextColor(getResources().getColor(
						R.color.v_restaurant_home_text_color));
				account_error_text.setVisibility(View.GONE);
				yanzheng_account_iv.setVisibility(View.GONE);
			}
		});
		// Gaining focus clears the error marks. Losing focus runs the lookup again on every blur,
		// even if the text is unchanged, unless the field is empty.
		account_edt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					account_edt.setTextColor(getResources().getColor(
							R.color.v_restaurant_home_text_color));
					account_error_text.setVisibility(View.GONE);
					yanzheng_account_iv.setVisibility(View.GONE);
				} else {
					accountStr = account_edt.getText().toString();
					if (TextUtils.isEmpty(accountStr)) {
						account_error_text.setVisibility(View.VISIBLE);
						account_error_text.setText("账号信息不能为空");
					}else{
						Hashtable<String, String> mTable = new Hashtable<String, String>();
						mTable.put("code", accountStr);
						YDEGetBackPwdOneActivity.this.centerYDEGetAccount(
								context, mTable);
					}
				}
			}
		});

		yanzheng_account_iv = (ImageView) findViewById(R.id.yanzheng_account_iv);
		code_error_text = (TextView) findViewById(R.id.code_error_text);
		account_error_text = (TextView) findViewById(R.id.account_error_text);

		code_edt = (EditText) findViewById(R.id.code_edt);
		code_edt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					code_edt.setTextColor(getResources().getColor(
							R.color.v_restaurant_home_text_color));
					code_error_text.setVisibility(View.GONE);
				}
			}
		});
		code_edt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				code_edt.setTextColor(getResources().getColor(
						R.color.v_restaurant_home_text_color));
				code_error_text.setVisibility(View.GONE);
			}
		});

		get_code_tv = (TextView) findViewById(R.id.get_code_tv);
		get_code_tv.setOnClickListener(this);

		next_btn = (TextView) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);
	}

	/** 验证手机号码是否存在 */
	private void yanZhengPhone(int type, String text) {
		// Case 0 is a successful lookup: it shows the check mark, enables get code and next, and
		// hides the retry link. Case 1 shows the server text as an error, disables get code and
		// next, and shows the retry link. Any other value changes nothing.
		switch (type) {
		case 0:
			yanzheng_account_iv.setImageResource(R.drawable.yde_bind_wx_press);
			yanzheng_account_iv.setVisibility(View.VISIBLE);
			get_code_tv.setBackgroundResource(R.drawable.get_code_hong);
			get_code_tv.setTextColor(getResources().getColor(R.color.white));
			get_code_tv.setEnabled(true);
			change_edit_tv.setEnabled(false);
			change_edit_tv.setVisibility(View.GONE);
			account_error_text.setVisibility(View.GONE);
			account_error_text.setText(text);
			next_btn.setBackgroundResource(R.drawable.login_bg);
			next_btn.setTextColor(getResources().getColor(R.color.white));
			next_btn.setEnabled(true);
			break;
		case 1:
			yanzheng_account_iv
					.setImageResource(R.drawable.yde_error_tishi_x);
			yanzheng_account_iv.setVisibility(View.VISIBLE);
			get_code_tv.setBackgroundResource(R.drawable.get_code_hui);
			get_code_tv.setTextColor(getResources().getColor(
					R.color.yde_btn_dimgrey));
			get_code_tv.setEnabled(false);
			change_edit_tv.setEnabled(true);
			change_edit_tv.setVisibility(View.VISIBLE);
			account_error_text.setVisibility(View.VISIBLE);
			account_error_text.setText(text);

			next_btn.setBackgroundResource(R.drawable.login_bg_hui);
			next_btn.setTextColor(getResources()
					.getColor(R.color.yde_btn_dimgrey));
			next_btn.setEnabled(false);
			break;
		default:
			break;
		}
	}

	private void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv:// 关闭
			finish();
			break;
		// Only the first missing field is reported: an empty account returns before the code is
		// checked. The phone sent is a_Phone from the last successful lookup, not anything typed
		// here, and it stays "" until a lookup succeeds.
		case R.id.next_btn:
			accountStr = account_edt.getText().toString();
			codeStr = code_edt.getText().toString();
			if (TextUtils.isEmpty(accountStr)) {
				account_error_text.setVisibility(View.VISIBLE);
				account_error_text.setText("账号信息不能为空");
				return;
			} else if (TextUtils.isEmpty(codeStr)) {
				code_error_text.setVisibility(View.VISIBLE);
				code_error_text.setText("验证码不能为空");
				return;
			}
			Hashtable<String, String> mTable2 = new Hashtable<String, String>();
			mTable2.put("smscode", codeStr);
			mTable2.put("phone", a_Phone);
			YDEGetBackPwdOneActivity.this.centerYDECheckSMS(context, mTable2,
					codeStr, a_Phone);
			break;
		case R.id.get_code_tv:
			// Clears any earlier code error before a new code is requested.
			code_edt.setTextColor(getResources().getColor(
					R.color.v_restaurant_home_text_color));
			code_error_text.setVisibility(View.GONE);
			// The countdown starts at once, whatever the send request returns. Tapping again is
			// blocked because each tick disables get_code_tv until the count reaches zero.
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = SEND_CODE;
					handler.sendMessage(message);
				}
			};
			// true makes the Timer thread a daemon, so it does not keep the process alive.
			timer = new Timer(true);
			timer.schedule(task, 0, 1000);// 每秒倒计时一次
			Hashtable<String, String> mTable = new Hashtable<String, String>();
			mTable.put("phone", a_Phone);
			// false selects the send-code path: on success a toast shows the target number, and on
			// failure the server's retInfo appears under the code field.
			YDEGetBackPwdOneActivity.this.centerYDEPhoneCheck(context, mTable,false);
			break;
		case R.id.call_btn:
			// Sends a tel: URI for a_Phone through ACTION_VIEW, which opens a dialer with the
			// number filled in instead of placing the call.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
					+ a_Phone));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 获取手机号判断，切换界面管理员or员工 */
	private void switchAdmin(int type) {
		// Admins (0) get the code-entry area and an enabled get-code button. Every other value
		// shows the call area and greys out get code.
		if (type == 0) {// 变更状态为可用
			next_lly.setVisibility(View.VISIBLE);
			call_lly.setVisibility(View.GONE);
			get_code_tv.setBackgroundResource(R.drawable.get_code_hong);
			get_code_tv.setTextColor(getResources().getColor(R.color.white));
			get_code_tv.setEnabled(true);
		} else if (type == 1) {// 变更状态为不可用
			next_lly.setVisibility(View.GONE);
			call_lly.setVisibility(View.VISIBLE);
			get_code_tv.setBackgroundResource(R.drawable.get_code_hui);
			get_code_tv.setTextColor(getResources().getColor(
					R.color.yde_btn_dimgrey));
			get_code_tv.setEnabled(false);
		} else {
			next_lly.setVisibility(View.GONE);
			call_lly.setVisibility(View.VISIBLE);
			get_code_tv.setBackgroundResource(R.drawable.get_code_hui);
			get_code_tv.setTextColor(getResources().getColor(
					R.color.yde_btn_dimgrey));
			get_code_tv.setEnabled(false);
		}
	}

	/** 验证手机号是否存在 */
	public void centerYDEPhoneCheck(final Context context,
			Hashtable<String, String> mTable,final boolean isYanzhengCode) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The context must be a BaseActivity, because it is cast to one to show and dismiss the
		// loading dialog. The dialog is shown before the request and dismissed in the callback
		// after the success branch. With isYanzhengCode true, a failure shows a fixed wrong-code
		// message; with false, it shows retInfo.
		HttpRequestController.centerYDEPhoneCheck(context, mTable,
				new HttpResponseListener<ApiCenterYDEPhoneCheckResponse>() {
					@Override
					public void onResult(
							ApiCenterYDEPhoneCheckResponse obj) {
						if (obj.getRetCode() == 0) {// 0：成功
							if (isYanzhengCode) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										Message message = new Message();
										message.what = GET_CODE_FINISH;
										handler.sendMessage(message);
									}
								}).start();
							} else {
								CustomToastCollector.showSendCodeTosat(context,
										"已发送到手机：" + a_Phone);
							}
						}
						((BaseActivity) context).dismissCustomDialog();
						if (obj.getRetCode() != 0) {
							if (isYanzhengCode) {
								code_error_text.setText("验证码错误， 请重新输入");
								code_error_text.setVisibility(View.VISIBLE);
							} else {
								code_error_text.setText("" + obj.getRetInfo());
								code_error_text.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}

	/** 请求手机验证码验证 */
	public void centerYDECheckSMS(final Context context,
			Hashtable<String, String> mTable, final String code,
			final String phone) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.centerYDECheckSMS(context, mTable,
				new HttpResponseListener<ApiCenterYDECheckSMSResponse>() {
					@Override
					public void onResult(ApiCenterYDECheckSMSResponse obj) {
						// The code and phone passed into this method, not the current field
						// values, go to the second step.
						if (obj.getRetCode() == 0) {// 0：成功
							/** 启动修改密码第二步页面 */
							YDEGetBackPwdTwoActivity.actionStart(context, code,
									phone);
						}
						((BaseActivity) context).dismissCustomDialog();
						if (obj.getRetCode() != 0) {
							// Any non-zero retCode is shown as a toast. The dialog is already
							// dismissed by then, and this screen stays open so the user can try
							// again.
							Utils.toast(context, "" + obj.getRetInfo());
						}
					}
				});
	}

	/**
	 * Looks up the account under key "code". On retCode 0, content is parsed as JSON, its "Data"
	 * member is read as a string and parsed again, and phone, name and admin are taken from it.
	 * For example, Data {"phone":"…","name":"…","admin":true} sets a_Phone, marks the lookup as
	 * passed and shows the admin path.
	 */
	public void centerYDEGetAccount(final Context context, Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.centerYDEGetAccount(context, mTable,
				new HttpResponseListener<ApiCenterYDEGetAccountResponse>() {
					@Override
					public void onResult(ApiCenterYDEGetAccountResponse obj) {
						if (obj.getRetCode() == 0) {
							String jsonString = obj.getContent();
							try {
								JSONObject jsonObject = new JSONObject(
										jsonString);
								String data = jsonObject.getString("Data");
								JSONObject dataObj = new JSONObject(data);
								// a_Phone is assigned before name and admin are read, so it keeps
								// the new number even if a later key is missing.
								a_Phone = dataObj.getString("phone");

								a_Name = dataObj.getString("name");
								yanZhengPhone(0, "");
								// If "admin" is missing, getBoolean throws after yanZhengPhone(0)
								// has run. The screen then shows success, but switchAdmin is never
								// called and the areas keep their last state.
								if (dataObj.getBoolean("admin")) {
									switchAdmin(0);
								} else {
									switchAdmin(1);
								}
							} catch (JSONException e) {
								// A parse error is only printed. The dialog is still dismissed
								// below, because that call sits outside the try block.
								e.printStackTrace();
							}
						}
						((BaseActivity) context).dismissCustomDialog();
						if (obj.getRetCode() != 0) {
							// A failed lookup shows the server's retInfo as the account error and
							// turns the retry link on.
							yanZhengPhone(1, "" + obj.getRetInfo());
						}
					}
				});
	}
}
