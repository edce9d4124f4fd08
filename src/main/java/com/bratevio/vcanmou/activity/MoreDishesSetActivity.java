/*
 * Shows and edits a dish's extra settings (spec, sale state, label, video and summary), kept in a
 * map that is shared with the dish view or dish add screen. onCreate picks that map using the "id"
 * extra, and initView fills the text views from it. A tapped text row opens
 * UpdateDishesLocalActivity, and onActivityResult writes the returned value back, matched by
 * request code. The sale-state row opens a popup instead. For an existing dish the new state is
 * sent at once through updateDishes; for a new dish it stays on screen until finish copies every
 * field into the shared map.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.StringUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 菜肴更多设置页
 */
public class MoreDishesSetActivity extends BaseActivity implements View.OnClickListener {

	private static final int GET_USEER_INFOF_FINISH = 1;
	private Context context;
	private LinearLayout return_lly;
	private TextView more_info_title_tv;

	private TextView more_info_birth_address_tv;// 规格
	/**
	 * Its tag holds a Boolean that chooseDishesState, updateDishes and saveDate2Map read instead
	 * of the text: true goes with 沽清 and false with 销售中.
	 */
	private TextView more_info_now_address_tv;// 状态
	private TextView more_info_department_tv;
	private TextView more_info_duties_tv;
	private TextView more_info_email_tv;
	private TextView more_info_emergency_contact_tv;// 标签
	private TextView more_info_emergency_contact_phone_tv;// 视频
	private TextView more_info_entry_time_tv;
	private TextView more_info_idcard_tv;// 简介

	/**
	 * Extra key read in onActivityResult for the text returned by the edit screen.
	 */
	public static String RETURN_UPDATE_KEY = "returnUpdateKey";// 被跳转的页面
																// 返回时带的参数

	public static String RETURN_UPDATE_VALUE = "returnUpdateValue";// 被跳转的页面
																	// 返回时带的返回值

	private LinearLayout more_info_birth_address_lly;
	private LinearLayout more_info_now_address_lly;
	private LinearLayout more_info_emergency_contact_lly;
	private LinearLayout more_info_emergency_contact_phone_lly;
	private LinearLayout more_info_idcard_lly;
	protected String DATETYPE_BIRTHDAY = "dateTypeBirthday";
	protected String DATETYPE_ENTRY_TIME = "dateTypeEntryTime";
	protected String DATETYPE = DATETYPE_BIRTHDAY;
	protected String mDate;
	private TextView save_tv;
	/**
	 * The same object as the static paramsMap of ViewDishesActivity or AddDishesActivity, so
	 * entries written here are visible there without passing a result back.
	 */
	protected Map<String, Object> userInfoMap;
	/**
	 * Holds the code of the last edit screen started: 0 spec, 2 label, 3 video, 4 summary;
	 * onActivityResult switches on the same values.
	 */
	private int requestCodeLocal = -1;
	private String mapDateKey;
	private EditText mNewPwdEdt;
	private String mNewPwdEdtText;
	private EditText mOldPwdEdt;
	private String mOldPwdEdtText;
	private EditText mConfirmNewPwdEdt;
	private String mConfirmNewPwdEdtText;
	private TextView mUpdateTv;
	/**
	 * -1 when the intent carries no "id", which marks a dish being added; any larger value marks
	 * an existing dish.
	 */
	private int dishes_id;// 菜肴ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_dishes_setup);
		// Read before initView because both the map choice and every later branch on new versus
		// existing dish depend on it.
		dishes_id = getIntent().getIntExtra("id", -1);
		if (dishes_id > -1) {
			userInfoMap = ViewDishesActivity.paramsMap;
		} else {
			userInfoMap = AddDishesActivity.paramsMap;
		}
		initView();
	}

	private void initView() {
		// 返回关闭
		context = this;
		return_lly = (LinearLayout) findViewById(R.id.return_lly);
		more_info_title_tv = (TextView) findViewById(R.id.more_info_title_tv);
		more_info_title_tv.setText("更多设置");
		// 填充菜肴数据
		more_info_birth_address_tv = (TextView) findViewById(R.id.more_info_birth_address_tv);
		// A missing or empty entry leaves the view's text as inflated.
		if (!StringUtils.isEmpty(userInfoMap.get("spec"))) {
			more_info_birth_address_tv
					.setText(userInfoMap.get("spec").toString());
		}
		more_info_now_address_tv = (TextView) findViewById(R.id.more_info_now_address_tv);
		// The value is cast to Boolean, so it must have been stored as a Boolean. When the key is
		// absent, the tag defaults to false, which keeps later tag reads from unboxing null.
		if (userInfoMap.get("stockoun") != null) {
			more_info_now_address_tv.setTag(userInfoMap.get("stockoun"));
			if ((Boolean) userInfoMap.get("stockoun")) {
				more_info_now_address_tv.setText("沽清");
			}else{
				more_info_now_address_tv.setText("销售中");
			}
		}else{
			more_info_now_address_tv.setText("销售中");
			more_info_now_address_tv.setTag(false);
		}

		more_info_emergency_contact_tv = (TextView) findViewById(R.id.more_info_emergency_contact_tv);
		if (!StringUtils.isEmpty(userInfoMap.get("lable"))) {
			more_info_emergency_contact_tv.setText(userInfoMap.get("lable")
					.toString());
		}

		more_info_emergency_contact_phone_tv = (TextView) findViewById(R.id.more_info_emergency_contact_phone_tv);
		if (!StringUtils.isEmpty(userInfoMap.get("video"))) {
			more_info_emergency_contact_phone_tv.setText(userInfoMap.get(
					"video").toString());
		}

		more_info_idcard_tv = (TextView) findViewById(R.id.more_info_idcard_tv);
		if (!StringUtils.isEmpty(userInfoMap.get("summary"))) {
			more_info_idcard_tv.setText(userInfoMap.get("summary").toString());
		}

		// 设置点击事件监听
		more_info_birth_address_lly = (LinearLayout) findViewById(R.id.more_info_birth_address_lly);
		more_info_now_address_lly = (LinearLayout) findViewById(R.id.more_info_now_address_lly);
		more_info_emergency_contact_lly = (LinearLayout) findViewById(R.id.more_info_emergency_contact_lly);
		more_info_emergency_contact_phone_lly = (LinearLayout) findViewById(R.id.more_info_emergency_contact_phone_lly);
		more_info_idcard_lly = (LinearLayout) findViewById(R.id.more_info_idcard_lly);

		return_lly.setOnClickListener(this);

		more_info_birth_address_lly.setOnClickListener(this);
		more_info_now_address_lly.setOnClickListener(this);
		more_info_emergency_contact_lly.setOnClickListener(this);
		more_info_emergency_contact_phone_lly.setOnClickListener(this);
		more_info_idcard_lly.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_lly:
			this.finish();
			break;
		case R.id.more_info_birth_address_lly:
			Intent mIntent = new Intent(context, UpdateDishesLocalActivity.class);
			mIntent.putExtra("content", more_info_birth_address_tv.getText()
					.toString());
			mIntent.putExtra("updateUserInfoType", "updateDishesSpec");
			mIntent.putExtra("id", dishes_id);
			// Starts the edit screen with the current text, a type string naming the field, and
			// the dish id. Code 1 is not used because the sale state goes through the popup.
			requestCodeLocal = 0;
			startActivityForResult(mIntent, requestCodeLocal);
			break;
		case R.id.more_info_now_address_lly:
			chooseDishesState();
			break;
		case R.id.more_info_emergency_contact_lly:
			Intent mIntent2 = new Intent(context, UpdateDishesLocalActivity.class);
			mIntent2.putExtra("content", more_info_emergency_contact_tv
					.getText().toString());
			mIntent2.putExtra("updateUserInfoType", "updateDishesLabel");
			mIntent2.putExtra("id", dishes_id);
			requestCodeLocal = 2;
			startActivityForResult(mIntent2, requestCodeLocal);
			break;
		case R.id.more_info_emergency_contact_phone_lly:
			Intent mIntent3 = new Intent(context, UpdateDishesLocalActivity.class);
			mIntent3.putExtra("content", more_info_emergency_contact_phone_tv
					.getText().toString());
			mIntent3.putExtra("updateUserInfoType", "updateDishesVedio");
			mIntent3.putExtra("id", dishes_id);
			requestCodeLocal = 3;
			startActivityForResult(mIntent3, requestCodeLocal);
			break;
		case R.id.more_info_idcard_lly:
			Intent mIntent4 = new Intent(context, UpdateDishesLocalActivity.class);
			mIntent4.putExtra("content", more_info_idcard_tv.getText()
					.toString());
			mIntent4.putExtra("updateUserInfoType", "updateDishesDescrible");
			mIntent4.putExtra("id", dishes_id);
			requestCodeLocal = 4;
			startActivityForResult(mIntent4, requestCodeLocal);
			break;
		case R.id.save_tv:
			// 保存
			this.finish();

			break;

		default:
			break;
		}
	}

	/**
	 * Inflates the state popup and reacts to its choice: type 1 means on sale and type 2 means 沽清.
	 */
	private void chooseDishesState() {
		/**
		 * 选择菜肴状态（销售中 / 沽清）
		 */
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View popupViewEditPageBg = inflater.inflate(
				R.layout.popupwindow_chooose_dishes_state, null);
		ChooseHeadPopupWindow mChooseHeadPopupWindow = new ChooseHeadPopupWindow(
				context, popupViewEditPageBg);
		mChooseHeadPopupWindow
				.setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {
					
					@Override
					public void result(int type) {
						// For an existing dish a request goes out only when the choice differs
						// from the tag. For example, tag true with type 1 sends stockoun=false;
						// picking the current state just shows the success toast with no request.
						if (dishes_id > -1) {
							switch (type) {
							case 1://销售中
								Boolean boo =(Boolean)more_info_now_address_tv.getTag();
								if (boo) {//当前为沽清状态
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("stockoun", false);
									updateDishes(context, map);
								}else{
									ToastUtil.showToast(context, "更新成功");
								}
								
								break;
							case 2://沽清状态
								Boolean boo1 =(Boolean)more_info_now_address_tv.getTag();
								if (boo1) {
									ToastUtil.showToast(context, "更新成功");
								}else{
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("stockoun", true);
									updateDishes(context, map);
								}
								break;
							}
						}else{
							// For a new dish only the text and tag change; finish later writes the
							// tag into the shared map.
							switch (type) {
							case 1:
								more_info_now_address_tv.setText("销售中");
								more_info_now_address_tv.setTag(false);
								break;
							case 2:
								more_info_now_address_tv.setText("沽清");
								more_info_now_address_tv.setTag(true);
								break;
							}
						}
					}
				});

		mChooseHeadPopupWindow.showAtLocation(popupViewEditPageBg,
				Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void finish() {
		// Only a new dish copies fields into the shared map; for an existing dish the map is left
		// as it is here.
		if (dishes_id<0) {
			saveDate2Map();
		}
		super.finish();
	}

	/**
	 * For each field, an empty view text removes its key and any other text stores the text as a
	 * string, so cleared fields do not keep stale values.
	 */
	private void saveDate2Map() {
		if (StringUtils.isEmpty(more_info_birth_address_tv.getText())) {
			if (userInfoMap.containsKey("spec")) {
				userInfoMap.remove("spec");
			}
		} else {
			userInfoMap.put("spec", more_info_birth_address_tv.getText()
					.toString());
		}

		// The state text is set in every branch of initView and of the popup callback, so in
		// practice this stores the tag's Boolean under stockoun.
		if (StringUtils.isEmpty(more_info_now_address_tv.getText())) {
			if (userInfoMap.containsKey("stockoun")) {
				userInfoMap.remove("stockoun");
			}
		} else {
			boolean boo = (Boolean)more_info_now_address_tv.getTag();
			userInfoMap.put("stockoun", boo);
		}

		if (StringUtils.isEmpty(more_info_emergency_contact_tv.getText())) {
			if (userInfoMap.containsKey("lable")) {
				userInfoMap.remove("lable");
			}
		} else {
			userInfoMap.put("lable", more_info_emergency_contact_tv.getText()
					.toString());
		}

		if (StringUtils.isEmpty(more_info_emergency_contact_phone_tv.getText())) {
			if (userInfoMap.containsKey("video")) {
				userInfoMap.remove("video");
			}
		} else {
			userInfoMap.put("video", more_info_emergency_contact_phone_tv
					.getText().toString());
		}

		if (StringUtils.isEmpty(more_info_idcard_tv.getText())) {
			if (userInfoMap.containsKey("summary")) {
				userInfoMap.remove("summary");
			}
		} else {
			userInfoMap.put("summary", more_info_idcard_tv.getText().toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled edit leaves the view unchanged. With RESULT_OK the returned Intent is
		// assumed present, because getStringExtra is called on it directly.
		if (resultCode == RESULT_OK) {
			// The same value is used for whichever field matches requestCode; an unmatched code
			// falls through to default and is ignored.
			String returnValue = data.getStringExtra(RETURN_UPDATE_VALUE);// 获取返回值

			switch (requestCode) {

			case 0:
				more_info_birth_address_tv.setText(returnValue);
				break;
			case 1:
				more_info_now_address_tv.setText(returnValue);
				break;
			case 2:
				more_info_emergency_contact_tv.setText(returnValue);
				break;
			case 3:
				more_info_emergency_contact_phone_tv.setText(returnValue);
				break;
			case 4:
				more_info_idcard_tv.setText(returnValue);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Adds r_id (the logged-in id from LoginInfo) and the dish id to the caller's map, shows a
	 * loading dialog, and sends the map with HttpController.updateDishes. The given context must
	 * be a BaseActivity because of the casts.
	 */
	public void updateDishes(final Context context,
			Map<String, Object> mHashMap) {

		mHashMap.put("r_id", LoginInfo.getMc_id(context));
		mHashMap.put("id", dishes_id);
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.updateDishes(context, mHashMap,
				new ResponseListener<BaseResponse>() {

					@Override
					public void onResult(BaseResponse response) {
						((BaseActivity) context).dismissCustomDialog();
						// Code 0 counts as success. The tag is flipped rather than set from the
						// sent value, which matches only because chooseDishesState sends the
						// opposite of the current tag. For example, tag false, send stockoun=true,
						// success, then the tag becomes true and the text shows 沽清.
						if (response.getRetCode() == 0) {
							// 更新成功后切换状态
							Boolean boo =(Boolean)more_info_now_address_tv.getTag();
							more_info_now_address_tv.setTag(!boo);
							
							if ((Boolean)more_info_now_address_tv.getTag()) {//当前为沽清状态
								more_info_now_address_tv.setText("沽清");
							}else{
								more_info_now_address_tv.setText("销售中");
							}
							
							Utils.toast(context, "更新成功");
							
						} else {
							// On failure the server's retInfo is shown and the tag and text keep
							// their old state.
							Utils.toast(context, "" + response.getRetInfo());
						}

					}
				});

	}

}
