/*
 * Edits one user-profile field and hands the new text back to the screen that started it. The
 * field comes from the type extra in the starting intent. initData uses it to set the title, the
 * input hint and the map key returned to the caller. It also pre-fills the box with any content
 * extra. On "update", onClick rejects empty text and checks the format only for phone, ID card and
 * email fields. It then puts the key and the text into the received intent and returns it with
 * RESULT_OK.
 */
package com.bratevio.vcanmou.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.utils.Utils;

@SuppressLint("HandlerLeak") public class UpdateName4LocalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Allowed values of the UPDATE_USER_INFO_TYPE extra, one per editable field; initData, onClick
	 * and the handler all compare the stored type against these.
	 */
	public static final String UPDATE_USER_INFO_Name = "updateUserInfoName";
	public static final String UPDATE_USER_INFO_BIRTH_ADDRESSS = "updateUserInfoBirthAddress";
	public static final String UPDATE_USER_INFO_NOW_ADDRESSS = "updateUserInfoNowAddress";
	public static final String UPDATE_USER_INFO_CONTACT = "updateUserInfoContact";
	public static final String UPDATE_USER_INFO_CONTACT_PHONE = "updateUserInfoContactPhone";
	public static final String UPDATE_USER_INFO_ID_CARD = "updateUserInfoIdCard";
	public static final String UPDATE_USER_INFO_EMAIL = "updateUserInfoEmail";
	public static final String UPDATE_USER_INFO_DUTY = "updateUserInfoDuty";
	public static final String UPDATE_USER_INFO_DEPARTMENT = "updateUserInfoDepartment";
	/**
	 * Extra name under which the caller passes one of the type values above.
	 */
	public static final String UPDATE_USER_INFO_TYPE = "updateUserInfoType";
	/**
	 * Extra name for the current value, used to pre-fill the input box.
	 */
	public static final String UPDATE_USER_INFO_CONTENT = "content";

	private Context context;

	private LinearLayout returnIv;

	private TextView title_name;
	private TextView mUpdateTv;
	private EditText mConfirmNewPwdEdt;
	
	/**
	 * Read once in initData and used again in onClick and the handler, so it must stay set for the
	 * activity's life.
	 */
	private String updateUserInfoType;

	/**
	 * The intent that started this screen is reused as the result intent, so the result also
	 * carries every extra the caller sent in.
	 */
	private Intent mIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_name);
		initView();
		initData();
	}

	private void initView() {
		context = this;
		returnIv = (LinearLayout) findViewById(R.id.return_image);
		title_name = (TextView) findViewById(R.id.title_name);
		mUpdateTv = (TextView) findViewById(R.id.update);
		mConfirmNewPwdEdt = (EditText) findViewById(R.id.confirm_new_pwd_edit);

		returnIv.setOnClickListener(this);
		mUpdateTv.setOnClickListener(this);
	}

	private void initData() {
		mIntent = getIntent();
		// The caller must supply this extra: the equals calls below throw a NullPointerException
		// if it is missing.
		updateUserInfoType = mIntent.getStringExtra(UPDATE_USER_INFO_TYPE);
		String content = mIntent.getStringExtra(UPDATE_USER_INFO_CONTENT);
		Resources res = context.getResources();
		
		// A type matching none of the branches leaves the title and hint unchanged and mapKey
		// null, so the result would carry a null key.
		if (updateUserInfoType.equals(UPDATE_USER_INFO_Name)) {
			title_name.setText(res.getString(R.string.update_name_title));
			mConfirmNewPwdEdt.setHint("请输入联系人");
			mapKey = "name";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_BIRTH_ADDRESSS)) {
			title_name.setText(res.getString(R.string.update_birth_address_title));
			mConfirmNewPwdEdt.setHint("请输入户籍地址");
			mapKey = "regAddress";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_NOW_ADDRESSS)) {
			title_name.setText(res.getString(R.string.update_now_address_title));
			mConfirmNewPwdEdt.setHint("请输入现住地址");
			mapKey = "address";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_CONTACT)) {
			title_name.setText(res.getString(R.string.update_contact));
			mConfirmNewPwdEdt.setHint("请输入紧急联系人");
			mapKey = "contact";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_CONTACT_PHONE)) {
			title_name.setText(res.getString(R.string.update_contact_phone));
			mConfirmNewPwdEdt.setHint("请输入手机号");

			mapKey = "contactPhone";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_ID_CARD)) {
			title_name.setText(res.getString(R.string.update_id_card));
			mConfirmNewPwdEdt.setHint("请输入身份证号");
			mapKey = "identity";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_EMAIL)) {
			title_name.setText(res.getString(R.string.update_email));
			mConfirmNewPwdEdt.setHint("请输入邮箱");
			mapKey = "email";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_DUTY)) {
			title_name.setText(res.getString(R.string.update_duty));
			mConfirmNewPwdEdt.setHint("请输入职务");
			mapKey = "duty";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_DEPARTMENT)) {
			title_name.setText(res.getString(R.string.update_department));
			mConfirmNewPwdEdt.setHint("请输入所属部门");
			mapKey = "department";
		}
		// Pre-fills the current value and moves the cursor to the end; for "abc" the selection
		// index is 3.
		if(!TextUtils.isEmpty(content)){
			mConfirmNewPwdEdt.setText(content);
			mConfirmNewPwdEdt.setSelection(content.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_image:
			finish();
			break;
		case R.id.update:
			// Blank input is refused with a toast and the screen stays open.
			if (TextUtils.isEmpty(mConfirmNewPwdEdt.getText().toString())) {
				Utils.toast(context, "内容不能空");
			} else {
				// Only these three types get a format check; a failed check returns early, so no
				// result is set and the screen stays open. Every other type accepts any non-empty
				// text.
				if (updateUserInfoType.equals(UPDATE_USER_INFO_CONTACT_PHONE)) {
					if (!Utils.isMobileNO(mConfirmNewPwdEdt.getText().toString())) {
						Utils.toast(context, "无效的手机号码格式！");
						return;
					}
				} else if (updateUserInfoType.equals(UPDATE_USER_INFO_ID_CARD)) {
					if (!Utils.isIDCard(mConfirmNewPwdEdt.getText().toString())) {
						Utils.toast(context, "无效的身份证格式！");
						return;
					}
				} else if (updateUserInfoType.equals(UPDATE_USER_INFO_EMAIL)) {
					if (!Utils.isEmail(mConfirmNewPwdEdt.getText().toString())) {
						Utils.toast(context, "无效的邮箱格式！");
						return;
					}
				}
				// The caller reads the field key here, e.g. "contactPhone" for the phone type,
				// with the edited text under RETURN_UPDATE_VALUE.
				mIntent.putExtra(MoreInfoSetActivity.RETURN_UPDATE_KEY, mapKey);
				mIntent.putExtra(MoreInfoSetActivity.RETURN_UPDATE_VALUE, mConfirmNewPwdEdt.getText().toString());
				setResult(RESULT_OK, mIntent);
				finish();
			}

			break;
		}
	}
	
	/**
	 * Field name sent back to the caller; assigned only in initData, null when the type is
	 * unrecognised.
	 */
	private String mapKey;
	/**
	 * On any message it closes the activity if the stored type is one of the nine known values;
	 * any other type leaves the screen open.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(updateUserInfoType.equals(UPDATE_USER_INFO_Name)){
				finish();
			}else if(updateUserInfoType.equals(UPDATE_USER_INFO_BIRTH_ADDRESSS)){
				finish();
			}else if(updateUserInfoType.equals(UPDATE_USER_INFO_NOW_ADDRESSS)){
				finish();
			}else if(updateUserInfoType.equals(UPDATE_USER_INFO_CONTACT)){
				finish();
			}else if(updateUserInfoType.equals(UPDATE_USER_INFO_CONTACT_PHONE)){
				finish();
			}else if(updateUserInfoType.equals(UPDATE_USER_INFO_ID_CARD)){
				finish();
			}else if(updateUserInfoType.equals(UPDATE_USER_INFO_EMAIL)){
				finish();
			}else if(updateUserInfoType.equals(UPDATE_USER_INFO_DUTY)){
				finish();
			}else if(updateUserInfoType.equals(UPDATE_USER_INFO_DEPARTMENT)){
				finish();
			}
		}
	};
	
}
