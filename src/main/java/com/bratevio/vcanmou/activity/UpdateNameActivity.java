/*
 * Lets the user edit one text field of a user profile or a restaurant profile and sends the new
 * value to the server. The launching intent says which field to edit, and initData turns that into
 * a title, a hint and the request parameter name (mapKey). It may also pass a current value and an
 * account id. On tapping update, onClick checks the text format for phone, ID card and email,
 * builds a one-entry parameter map and calls updateUserInfo or updateRestaurantInfo, depending on
 * the restaurant flag. A successful user update posts to the handler, which closes the screen and,
 * for the name field, also stores the new name locally.
 */
package com.bratevio.vcanmou.activity;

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
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class UpdateNameActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key naming the field to edit; its value is expected to be one of the
	 * UPDATE_USER_INFO_* or UPDATE_REST_* strings below, each of which picks a branch in initData.
	 */
	public static final String UPDATE_USER_INFO_TYPE = "updateUserInfoType";
	/**
	 * Intent extra key for the current value, which is placed in the edit box so the user can
	 * change it.
	 */
	public static final String UPDATE_USER_INFO_CONTENT = "content";
	public static final String UPDATE_USER_INFO_Name = "updateUserInfoName";
	public static final String UPDATE_USER_INFO_DEPARTMENT = "updateUserInfoDepartment";
	public static final String UPDATE_USER_INFO_DUTY = "updateUserInfoDuty";
	public static final String UPDATE_USER_INFO_EMAIL = "updateUserInfoEmail";
	public static final String UPDATE_USER_INFO_ID_CARD = "updateUserInfoIdCard";
	public static final String UPDATE_USER_INFO_CONTACT_PHONE = "updateUserInfoContactPhone";
	public static final String UPDATE_USER_INFO_CONTACT = "updateUserInfoContact";
	public static final String UPDATE_USER_INFO_NOW_ADDRESSS = "updateUserInfoNowAddress";
	public static final String UPDATE_USER_INFO_BIRTH_ADDRESSS = "updateUserInfoBirthAddress";
	public static final String UPDATE_REST_Name = "updateRestaurantName";
	public static final String UPDATE_REST_PHONE = "updateRestaurantPhone";
	public static final String UPDATE_REST_ADDRESSS = "updateRestaurantAddress";
	public static final String UPDATE_REST_INDTRODUCTION = "updateRestaurantIntroduction";

	private LinearLayout returnIv;
	private TextView mUpdateTv, title_name;
	private EditText mConfirmNewPwdEdt;
	/**
	 * Read from the intent and compared with equals in initData, onClick and the handler without a
	 * null check, so the launching intent must set it.
	 */
	private String updateUserInfoType;
	/**
	 * Chooses the restaurant request instead of the user request; set from the
	 * UPDATE_RESTAURANT_INFO extra and false when that extra is absent.
	 */
	private boolean isUpdateRestaurant = false;
	/**
	 * Server parameter name for the edited value; it stays null when the type matches none of the
	 * initData branches.
	 */
	private String mapKey;
	private Context context;
	/**
	 * Kept across clicks and cleared before each submit, so keys from an earlier attempt are not
	 * sent again.
	 */
	private HashMap<String, Object> paramMap;
	/**
	 * Account id from the intent, -1 when absent; it is sent only when positive.
	 */
	private long a_id;

	/**
	 * Key of the boolean intent extra that switches submission to the restaurant request.
	 */
	public static final String UPDATE_RESTAURANT_INFO = "updateRestaurantInof";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_update_name);

		isUpdateRestaurant = this.getIntent().getBooleanExtra(
				UPDATE_RESTAURANT_INFO, false);

		// initView must run first, because initData writes into the views and uses the context
		// that initView sets.
		this.initView();
		this.initData();
	}

	private void initView() {
		this.context = this;
		this.returnIv = (LinearLayout) this.findViewById(R.id.return_image);
		this.title_name = (TextView) this.findViewById(R.id.title_name);
		this.mUpdateTv = (TextView) this.findViewById(R.id.update);

		this.mConfirmNewPwdEdt = (EditText) this
				.findViewById(R.id.confirm_new_pwd_edit);

		this.returnIv.setOnClickListener(this);
		this.mUpdateTv.setOnClickListener(this);
	}

	private void initData() {
		Intent mIntent = this.getIntent();
		a_id = mIntent.getLongExtra(ViewAccount4SubActivity.ACCOUNT_KEY, -1);
		updateUserInfoType = mIntent.getStringExtra(UPDATE_USER_INFO_TYPE);
		String content = mIntent.getStringExtra(UPDATE_USER_INFO_CONTENT);
		Resources res = context.getResources();
		// In the user-field branches, a string resource is used as both the title and the hint; in
		// the restaurant branches, the passed content is used as both the text and the hint.
		if (updateUserInfoType.equals(UPDATE_USER_INFO_Name)) {
			title_name.setText(res.getString(R.string.update_name_title));
			this.mConfirmNewPwdEdt.setHint(res
					.getString(R.string.update_name_title));
			mapKey = "name";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_BIRTH_ADDRESSS)) {
			title_name
					.setText(res.getString(R.string.update_birth_address_title));
			this.mConfirmNewPwdEdt.setHint(res
					.getString(R.string.update_birth_address_title));
			mapKey = "regAddress";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_NOW_ADDRESSS)) {
			title_name
					.setText(res.getString(R.string.update_now_address_title));
			this.mConfirmNewPwdEdt
					.setHint(R.string.update_now_address_title);
			mapKey = "address";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_CONTACT)) {
			title_name.setText(res.getString(R.string.update_contact));
			this.mConfirmNewPwdEdt.setHint(res
					.getString(R.string.update_contact));
			mapKey = "contact";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_CONTACT_PHONE)) {
			title_name.setText(res.getString(R.string.update_contact_phone));
			this.mConfirmNewPwdEdt.setHint(res
					.getString(R.string.update_contact_phone));
			mapKey = "contactPhone";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_ID_CARD)) {
			title_name.setText(res.getString(R.string.update_id_card));
			this.mConfirmNewPwdEdt.setHint(res
					.getString(R.string.update_id_card));
			mapKey = "identity";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_EMAIL)) {
			title_name.setText(res.getString(R.string.update_email));
			this.mConfirmNewPwdEdt.setHint(res
					.getString(R.string.update_email));
			mapKey = "email";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_DUTY)) {
			title_name.setText(res.getString(R.string.update_duty));
			this.mConfirmNewPwdEdt.setHint(res
					.getString(R.string.update_duty));
			mapKey = "duty";
		} else if (updateUserInfoType.equals(UPDATE_USER_INFO_DEPARTMENT)) {
			title_name.setText(res.getString(R.string.update_department));
			this.mConfirmNewPwdEdt.setHint(res
					.getString(R.string.update_department));
			mapKey = "department";
		} else if (updateUserInfoType.equals(UPDATE_REST_Name)) {
			title_name.setText(res.getString(R.string.update_restaurant_name));
			this.mConfirmNewPwdEdt.setText(content);
			this.mConfirmNewPwdEdt.setHint(content);
			mapKey = "name";
		} else if (updateUserInfoType.equals(UPDATE_REST_PHONE)) {
			title_name.setText(res.getString(R.string.update_restaurant_phone));
			this.mConfirmNewPwdEdt.setText(content);
			this.mConfirmNewPwdEdt.setHint(content);
			mapKey = "phone";
		} else if (updateUserInfoType.equals(UPDATE_REST_ADDRESSS)) {
			title_name
					.setText(res.getString(R.string.update_restaurant_address));
			this.mConfirmNewPwdEdt.setText(content);
			this.mConfirmNewPwdEdt.setHint(content);
			mapKey = "address";
		} else if (updateUserInfoType.equals(UPDATE_REST_INDTRODUCTION)) {
			title_name
					.setText(res
							.getString(R.string.update_restaurant_introduction));
			// The restaurant introduction gets a five-line box for longer text.
			this.mConfirmNewPwdEdt.setLines(5);
			this.mConfirmNewPwdEdt.setText(content);
			this.mConfirmNewPwdEdt.setHint(content);
			mapKey = "summary";
		}
		// Applies to every type: the box is pre-filled and the cursor goes to the end, e.g.
		// content "abc" puts the selection at 3.
		if (!TextUtils.isEmpty(content)) {
			this.mConfirmNewPwdEdt.setText(content);
			this.mConfirmNewPwdEdt.setSelection(content.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_image:
			finish();
			break;
		case R.id.update:
			// Empty input is rejected before any format check; each rejection leaves the switch
			// without sending.
			if (TextUtils.isEmpty(mConfirmNewPwdEdt.getText().toString())) {
				Utils.toast(context, "输入内容不能为空");
				break;
			}
			// Both the personal contact phone and the restaurant phone must pass the same
			// mobile-number check; the other types are checked only for emptiness.
			if (updateUserInfoType.equals(UPDATE_USER_INFO_CONTACT_PHONE)
					|| updateUserInfoType.equals(UPDATE_REST_PHONE)) {
				if (!Utils.isMobileNO(mConfirmNewPwdEdt.getText().toString())) {
					Utils.toast(context, "无效的电话号码格式！");
					break;
				}
			} else if (updateUserInfoType.equals(UPDATE_USER_INFO_ID_CARD)) {
				if (!Utils.isIDCard(mConfirmNewPwdEdt.getText().toString())) {
					Utils.toast(context, "无效的身份证格式！");
					break;
				}
			} else if (updateUserInfoType.equals(UPDATE_USER_INFO_EMAIL)) {
				if (!Utils.isEmail(mConfirmNewPwdEdt.getText().toString())) {
					Utils.toast(context, "无效的邮箱格式！");
					break;
				}
			}
			if (paramMap == null) {
				paramMap = new HashMap<>();
			} else {
				paramMap.clear();
			}
			paramMap.put(mapKey, mConfirmNewPwdEdt.getText().toString());
			if (isUpdateRestaurant) {
				// The restaurant id comes from the stored login info, not from the intent.
				paramMap.put("r_id", LoginInfo.getMc_id(context));
				updateRestaurantInfo(context, paramMap);
			} else {
				// With the default a_id of -1, no "a_id" key is sent.
				if (a_id > 0) {
					paramMap.put("a_id", a_id);
				}
				updateUserInfo(context, paramMap);
			}
			break;
		}
	}

	/**
	 * Shows the loading dialog through the BaseActivity cast of context and dismisses it when the
	 * response arrives; on success the handler does the follow-up work.
	 */
	public void updateUserInfo(Context context,
			Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);

		HttpController.updateUserInfo(context, mHashMap,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse response) {
						// On success an empty message goes to the handler, which was created on
						// the activity's thread, so handleMessage reads the view and calls finish
						// there.
						if (response.getRetCode() == 0) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									Message msg = new Message();
									handler.sendMessage(msg);
								}
							}).start();
						}

						((BaseActivity) context).dismissCustomDialog();
						// The success toast is fixed; on failure the toast shows the server's
						// retInfo text.
						if (response.getRetCode() == 0) {
							Utils.toast(context, "更新信息成功");
						} else {
							Utils.toast(context, "" + response.getRetInfo());
						}
					}

				});

	}

	/**
	 * Unlike updateUserInfo, a success here shows the server's message and calls finish directly,
	 * without the handler.
	 */
	public void updateRestaurantInfo(Context context,
			Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);

		HttpController.updateRestaurantInfo(context, mHashMap,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse response) {
						if (response.getRetCode() == 0) {
							Utils.toast(context, "" + response.getRetInfo());
							finish();
						} else {
							Utils.toast(context, "" + response.getRetInfo());
						}

						((BaseActivity) context).dismissCustomDialog();

					}

				});

	}

	/**
	 * Ignores the message content: for the name type it saves the edited text as the stored
	 * username before finishing, and the other user-field types only finish; restaurant types and
	 * unmatched types are not closed here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (updateUserInfoType.equals(UPDATE_USER_INFO_Name)) {
				LoginInfo.setU_username(
						mConfirmNewPwdEdt.getText().toString(),
						context);
				finish();
			} else if (updateUserInfoType
					.equals(UPDATE_USER_INFO_BIRTH_ADDRESSS)) {
				finish();
			} else if (updateUserInfoType
					.equals(UPDATE_USER_INFO_NOW_ADDRESSS)) {

				finish();
			} else if (updateUserInfoType.equals(UPDATE_USER_INFO_CONTACT)) {

				finish();
			} else if (updateUserInfoType
					.equals(UPDATE_USER_INFO_CONTACT_PHONE)) {

				finish();
			} else if (updateUserInfoType
					.equals(UPDATE_USER_INFO_ID_CARD)) {

				finish();
			} else if (updateUserInfoType
					.equals(UPDATE_USER_INFO_EMAIL)) {

				finish();
			} else if (updateUserInfoType
					.equals(UPDATE_USER_INFO_DUTY)) {

				finish();
			} else if (updateUserInfoType
					.equals(UPDATE_USER_INFO_DEPARTMENT)) {

				finish();
			}

		}
	};
}
