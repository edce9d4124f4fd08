/*
 * Screen where the signed-in user binds an external report account by name and password, or
 * removes the binding they already have. On start it reads the stored ab_id from LoginInfo and
 * shows either the login panel or the unbind panel with the bound username. Each button builds a
 * Hashtable of request parameters and hands it to HttpRequestController with a listener. A loading
 * dialog is shown before the request and dismissed in the callback. On retCode 0 the callback
 * updates LoginInfo, sends the AB_BROADCAST intent and closes the screen; on any other code it
 * shows the server's retInfo.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiAbAccountBindsByTable;
import com.bratevio.vcanmou.net.api.ApiRemoveAbAccountBindsByTable;
import com.bratevio.vcanmou.session.info.LoginInfo;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AbBindInfoActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout return_image,ab_login_lly,un_bind_lly;
	private TextView title_name,ab_username_tv;
	private EditText report_login_account,report_login_pwd;
	private Button login_ab_btn,un_bind_ab_btn;
	private Context context;
	/**
	 * Holds the last typed account and password; the bind callback reads ab_acc afterwards as the
	 * username to store.
	 */
	private String ab_acc,ab_pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ab_bind_info);
		
		initView();
		initData();
	}

	private void initView() {
		context = this;
		ab_login_lly = (LinearLayout) findViewById(R.id.ab_login_lly);
		un_bind_lly = (LinearLayout) findViewById(R.id.un_bind_lly);
		
		report_login_account = (EditText) findViewById(R.id.report_login_account);
		report_login_pwd = (EditText) findViewById(R.id.report_login_pwd);
		
		login_ab_btn = (Button) findViewById(R.id.login_ab_btn);
		un_bind_ab_btn = (Button) findViewById(R.id.un_bind_ab_btn);
		login_ab_btn.setOnClickListener(this);
		un_bind_ab_btn.setOnClickListener(this);
		
		ab_username_tv = (TextView) findViewById(R.id.ab_username_tv);
		
		return_image = (LinearLayout) findViewById(R.id.return_image);
		return_image.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
	}
	
	private void initData() {
		title_name.setText("统计报表设置");
		
		// Both an empty id and "0" count as unbound, and unbinding writes "0" back, so the next
		// visit shows the login panel again.
		if (TextUtils.isEmpty(LoginInfo.getAb_id(context)) || LoginInfo.getAb_id(context).equals("0")) {
			switchType(1);
		}else {
			ab_username_tv.setText(LoginInfo.getAb_username(context));
			switchType(2);
		}
		
	}
	
	/**
	 * Type 1 shows only the login panel and type 2 only the unbind panel. Any other value leaves
	 * both visibilities as they are.
	 */
	private void switchType(int type){
		switch (type) {
		case 1:
			ab_login_lly.setVisibility(View.VISIBLE);
			un_bind_lly.setVisibility(View.GONE);
			break;
		case 2:
			ab_login_lly.setVisibility(View.GONE);
			un_bind_lly.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, including back and unbind, so ab_acc always holds
		// the latest typed text when the bind response arrives.
		ab_acc = report_login_account.getText().toString();
		ab_pwd = report_login_pwd.getText().toString();
		switch (v.getId()) {
		case R.id.return_image:
			finish();
			break;
		case R.id.login_ab_btn:
			// An empty account or password stops here with a toast, before any dialog or request.
			if (TextUtils.isEmpty(ab_acc)) {
				Toast.makeText(context, "账号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(ab_pwd)) {
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Session identity from LoginInfo is sent together with the typed credentials.
			Hashtable<String, String> mTHashtable = new Hashtable<String,String>();
			mTHashtable.put("mc_id", LoginInfo.getMc_id(context));
			mTHashtable.put("u_id", LoginInfo.getU_id(context));
			mTHashtable.put("u_account", LoginInfo.getU_account(context));
			mTHashtable.put("ab_username", ab_acc);
			mTHashtable.put("ab_password", ab_pwd);
			abAccountBindsByTable(context, mTHashtable);
			break;
		case R.id.un_bind_ab_btn:
			// Unbinding sends the stored id and username, not the text fields, so it works even
			// when the fields are empty.
			Hashtable<String, String> mTable = new Hashtable<String,String>();
			mTable.put("ab_id", LoginInfo.getAb_id(context));
			mTable.put("ab_username", LoginInfo.getAb_username(context));
			removeAbAccountBindsByTable(context, mTable);
			break;
		}
	}

	// 易报宝统计报表数据-将IM用户账号绑定易报宝账号
	private void abAccountBindsByTable(final Context context, Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.abAccountBindsByTable(context, mTable, new HttpResponseListener<ApiAbAccountBindsByTable.ApiAbAccountBindsByTableResponse>() {
			
			@Override
			public void onResult(ApiAbAccountBindsByTable.ApiAbAccountBindsByTableResponse response) {
				// On success the response content is parsed as JSON and its "Data" string is saved
				// as the new id. If parsing throws, the trace is printed but the toast, broadcast
				// and finish still run, and the stored id is left unchanged.
				if (response.getRetCode() == 0) {
					JSONObject object;
					try {
						object = new JSONObject(response.getContent());
						String ab_id = object.getString("Data");
						
						LoginInfo.setAb_id(ab_id, context);
						// TextUtils.isEmpty also catches null, so the stored username is never
						// null.
						if (TextUtils.isEmpty(ab_acc)) {
							ab_acc = "";
						}
						LoginInfo.setAb_username(ab_acc, context);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
					//易报宝账号绑定通知广播
					Intent ab_intent = new Intent("com.bratevio.vcanmou.AB_BROADCAST");
					// ab_type 1 tells receivers a binding was made; the unbind path sends 0 with
					// the same action.
					ab_intent.putExtra("ab_type", 1);
					sendBroadcast(ab_intent);
					finish();
				}
				((BaseActivity) context).dismissCustomDialog();

				// A non-zero code keeps the screen open and shows the server's message.
				if (response.getRetCode() != 0) {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	// 易报宝统计报表数据-将IM用户账号和易报宝账号进行解除绑定
	private void removeAbAccountBindsByTable(final Context context, Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.removeAbAccountBindsByTable(context, mTable, new HttpResponseListener<ApiRemoveAbAccountBindsByTable.ApiRemoveAbAccountBindsByTableResponse>() {
			
			@Override
			public void onResult(ApiRemoveAbAccountBindsByTable.ApiRemoveAbAccountBindsByTableResponse response) {
				if (response.getRetCode() == 0) {
					Toast.makeText(context, "解除绑定成功", Toast.LENGTH_SHORT).show();
					//易报宝账号解绑通知广播
					Intent ab_intent = new Intent("com.bratevio.vcanmou.AB_BROADCAST");
					ab_intent.putExtra("ab_type", 0);
					sendBroadcast(ab_intent);
					
					// Resets to "0" and an empty name, the values initData treats as unbound.
					LoginInfo.setAb_id("0", context);
					LoginInfo.setAb_username("", context);
					finish();
				}
				((BaseActivity) context).dismissCustomDialog();

				if (response.getRetCode() != 0) {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
