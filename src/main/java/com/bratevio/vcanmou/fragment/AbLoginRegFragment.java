/*
 * Lets the user bind an account for the report feature, on either a login panel or a register
 * panel that are toggled by two tab labels. Login validates the typed account and password and
 * sends them, with the current user's ids from LoginInfo, through
 * HttpRequestController.abAccountBindsByTable. Register sends the app's own account and a password
 * from preferences to addAbAccountBindsByTable, and on success immediately runs the same bind with
 * those credentials. A successful bind stores the returned ab id and username in LoginInfo and
 * fires the AbFinishCallback. The host activity must be a BaseActivity because the loading dialog
 * calls cast to it.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiAbAccountBindsAddByTable;
import com.bratevio.vcanmou.net.api.ApiAbAccountBindsByTable;
import com.bratevio.vcanmou.session.info.LoginInfo;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: VCanmou Excerpt:进行的登录/注册绑定的Fragment
 */
public class AbLoginRegFragment extends Fragment implements View.OnClickListener {
	private final String TAG = AbLoginRegFragment.class.getSimpleName();

	private View root;
	private Context context;
	private LinearLayout ab_login_lly, ab_reg_lly;
	private TextView ab_login_text, ab_reg_text;
	private EditText report_login_account, report_login_pwd;
	private Button login_ab_btn, registered_ab_btn;

	/**
	 * ab_accout and ab_pwd are re-read from the fields on every click; pwd keeps the password
	 * captured at registration so the follow-up bind can reuse it.
	 */
	private String ab_accout, ab_pwd, pwd = "";

	/**
	 * Optional listener set by the host; left null, a successful bind just shows its toast.
	 */
	private AbFinishCallback mCallBack;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.fragment_abl_login_reg, container, false);

		initView();
		// initData must run after initView because switchType changes the views found there.
		initData();

		return root;
	}

	private void initView() {
		// Stored activity is later cast to BaseActivity for dialogs; any other host type throws
		// ClassCastException.
		context = getActivity();

		ab_login_lly = (LinearLayout) root.findViewById(R.id.ab_login_lly);
		ab_reg_lly = (LinearLayout) root.findViewById(R.id.ab_reg_lly);
		ab_login_text = (TextView) root.findViewById(R.id.ab_login_text);
		ab_reg_text = (TextView) root.findViewById(R.id.ab_reg_text);

		report_login_account = (EditText) root.findViewById(R.id.report_login_account);
		report_login_pwd = (EditText) root.findViewById(R.id.report_login_pwd);
		login_ab_btn = (Button) root.findViewById(R.id.login_ab_btn);
		registered_ab_btn = (Button) root.findViewById(R.id.registered_ab_btn);

		login_ab_btn.setOnClickListener(this);
		registered_ab_btn.setOnClickListener(this);
		ab_login_text.setOnClickListener(this);
		ab_reg_text.setOnClickListener(this);
	}

	private void initData() {
		// 1 equals ChoiceIntoTypeFragment.LOGIN_TYPE, so the login panel and tab are shown first.
		switchType(1);
	}

	public void setAbFinishCallback(AbFinishCallback ac) {
		mCallBack = ac;
	}

	/*
	 * 判断注册和登录事件的转换
	 */
	private void switchType(int type) {
		// Highlights the active tab in white on bg_red and resets the other to black on white; a
		// value other than 1 or 2 changes nothing.
		switch (type) {
			case ChoiceIntoTypeFragment.LOGIN_TYPE:
				ab_login_lly.setVisibility(View.VISIBLE);
				ab_reg_lly.setVisibility(View.GONE);

				ab_login_text.setTextColor(getResources().getColor(R.color.white));
				ab_login_text.setBackgroundColor(getResources().getColor(R.color.bg_red));
				ab_reg_text.setTextColor(getResources().getColor(R.color.black));
				ab_reg_text.setBackgroundColor(getResources().getColor(R.color.white));

				break;
			case ChoiceIntoTypeFragment.REGISTERED_TYPE:
				ab_login_lly.setVisibility(View.GONE);
				ab_reg_lly.setVisibility(View.VISIBLE);

				ab_reg_text.setTextColor(getResources().getColor(R.color.white));
				ab_reg_text.setBackgroundColor(getResources().getColor(R.color.bg_red));
				ab_login_text.setTextColor(getResources().getColor(R.color.black));
				ab_login_text.setBackgroundColor(getResources().getColor(R.color.white));

				break;

		}
	}
	@Override
	public void onClick(View v) {
		// Fields are read before the switch, so even tab clicks refresh the cached values.
		ab_accout = report_login_account.getText().toString();
		ab_pwd = report_login_pwd.getText().toString();
		switch (v.getId()) {
			case R.id.ab_login_text:
				switchType(1);
				break;
			case R.id.ab_reg_text:
				switchType(2);
				break;
			case R.id.login_ab_btn:
				// The account is checked first, so with both fields empty only the account message
				// appears and no request is sent.
				if (TextUtils.isEmpty(ab_accout)) {
					Toast.makeText(context, "账号不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(ab_pwd)) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Hashtable<String, String> mTable = new Hashtable<String, String>();
					mTable.put("mc_id", LoginInfo.getMc_id(context));
					mTable.put("u_id", LoginInfo.getU_id(context));
					mTable.put("u_account", LoginInfo.getU_account(context));
					mTable.put("ab_username", ab_accout);
					mTable.put("ab_password", ab_pwd);
					abAccountBindsByTable(context, mTable);
				}

				break;
			case R.id.registered_ab_btn:
				// Registration ignores the typed fields; it uses the current app account and the
				// "wpd" preference, which is "" when never saved.
				SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
				pwd = sp.getString("wpd", "");
				Hashtable<String, String> mTableReg = new Hashtable<String, String>();
				mTableReg.put("mc_id", LoginInfo.getMc_id(context));
				mTableReg.put("u_id", LoginInfo.getU_id(context));
				mTableReg.put("username", LoginInfo.getU_account(context));
				mTableReg.put("password", pwd);
				addAbAccountBindsByTable(context, mTableReg);

				break;
		}
	}

	/**
	 * 绑定
	 */
	private void abAccountBindsByTable(final Context context, Hashtable<String, String> kTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.abAccountBindsByTable(context, kTable,
				new HttpResponseListener<ApiAbAccountBindsByTable.ApiAbAccountBindsByTableResponse>() {
					@Override
					public void onResult(ApiAbAccountBindsByTable.ApiAbAccountBindsByTableResponse mResponse) {
						// A retCode of 0 is treated as success; any other value skips storage and
						// the callback.
						if (mResponse.getRetCode() == 0) {

							try {
								// The response content must be JSON whose "Data" string is the ab
								// id. A JSONException is only printed, so the callback and success
								// toast still follow.
								JSONObject mData = new JSONObject(mResponse.getContent());
								String ab_id = mData.getString("Data");
								LoginInfo.setAb_id(ab_id,context);
								if ( TextUtils.isEmpty(ab_accout)) {
									ab_accout = "";
								}
								// The username comes from the request table rather than the field,
								// so after auto-bind from registration it is the app account.
								LoginInfo.setAb_username(kTable.get("ab_username"),context);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (mCallBack != null) {
								mCallBack.result();
							}
						}
						((BaseActivity) context).dismissCustomDialog();

						// The toast is chosen after the dialog is dismissed; a failure shows the
						// server's retInfo text.
						if (mResponse.getRetCode() == 0) {
							Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, mResponse.getRetInfo(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 注册
	 */
	private void addAbAccountBindsByTable(final Context context, Hashtable<String, String> kTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.addAbAccountBindsByTable(context, kTable,
				new HttpResponseListener<ApiAbAccountBindsAddByTable.ApiAbAccountBindsAddByTableResponse>() {
					@Override
					public void onResult(ApiAbAccountBindsAddByTable.ApiAbAccountBindsAddByTableResponse mResponse) {
						// A successful registration chains straight into a bind with the same
						// account and the password captured at click time, so the user sees both
						// the register and bind toasts.
						if (mResponse.getRetCode() == 0) {
							Hashtable<String, String> mTable = new Hashtable<String, String>();
							mTable.put("mc_id", LoginInfo.getMc_id(context));
							mTable.put("u_id", LoginInfo.getU_id(context));
							mTable.put("u_account", LoginInfo.getU_account(context));
							mTable.put("ab_username", LoginInfo.getU_account(context));
							mTable.put("ab_password", AbLoginRegFragment.this.pwd);
							abAccountBindsByTable(context, mTable);
						}
						((BaseActivity) context).dismissCustomDialog();

						if (mResponse.getRetCode() == 0) {
							Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, mResponse.getRetInfo(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Implemented by the host to learn that a bind succeeded; it is called once per successful
	 * bind response.
	 */
	public interface AbFinishCallback {
		void result();
	}
}
