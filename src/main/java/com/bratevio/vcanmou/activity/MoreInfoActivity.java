/*
 * Shows and edits an employee's detail profile for the account id passed in, or for the logged-in
 * user: birthday, addresses, emergency contact, ID number, email, entry date, duty and department.
 * Each resume and each pull-to-refresh calls getUserInfo, whose success posts the response content
 * to handler, which parses the "account" object into userInfoMap and fills the rows through
 * setAllData. Text rows open UpdateNameActivity with the current value, and the reload on return
 * shows the change. The two date rows open a picker whose choice is sent by updateDate and then
 * shown through handler. DATETYPE, mapDateKey and mDate carry the chosen row and value between the
 * picker, the request and the handler, so they must be set before the picker is shown.
 */
package com.bratevio.vcanmou.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.DateFormatUtils;
import com.bratevio.vcanmou.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreInfoActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout return_lly;
	private TextView more_info_title_tv; // 详细资料
	private TextView more_info_birthday_tv; // 出生年月
	private TextView more_info_birth_address_tv; // 出生地址
	private TextView more_info_now_address_tv; // 目前地址
	private TextView more_info_emergency_contact_tv; // 紧急联系人
	private TextView more_info_emergency_contact_phone_tv; // 紧急联系人电话
	private TextView more_info_idcard_tv; // 证件号
	private TextView more_info_email_tv; // 电子邮箱
	private TextView more_info_entry_time_tv; // 入职时间
	private TextView more_info_duties_tv; // 职务
	private TextView more_info_department_tv; // 部门

	private LinearLayout more_info_birthday_lly;
	private LinearLayout more_info_birth_address_lly;
	private LinearLayout more_info_now_address_lly;
	private LinearLayout more_info_emergency_contact_lly;
	private LinearLayout more_info_emergency_contact_phone_lly;
	private LinearLayout more_info_idcard_lly;
	private LinearLayout more_info_email_lly;
	private LinearLayout more_info_entry_time_lly;
	private LinearLayout more_info_duties_lly;
	private LinearLayout more_info_department_lly;

	private Context context;
	/**
	 * When true, initView hides the ten row arrows and attaches no row listeners, so the rows
	 * cannot be tapped; it is read from the ONLY_VIEW boolean extra and defaults to false.
	 */
	private boolean onlyView = false; // 是否 只作查看，不作更改，true：只读不可改
	/**
	 * Intent extra key that callers use to open this screen read-only.
	 */
	public static final String ONLY_VIEW = "only_view";

	protected String DATETYPE_BIRTHDAY = "dateTypeBirthday";
	protected String DATETYPE_ENTRY_TIME = "dateTypeEntryTime";
	/**
	 * Which date row the picker is editing, compared with equals against the two strings above.
	 * onClick sets it before showDatePickerDialog, and handler reads it again when the update
	 * succeeds, so it decides which view receives the new date.
	 */
	protected String DATETYPE = DATETYPE_BIRTHDAY;

	private EditText mOldPwdEdt; // 原密码
	private EditText mNewPwdEdt; // 新密码
	private EditText mConfirmNewPwdEdt; // 确认新密码
	private TextView mUpdateTv; // 修改密码
	private String mOldPwdEdtText;
	private String mNewPwdEdtText;
	private String mConfirmNewPwdEdtText;
	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Account id sent with the fetch request; it comes from the "a_id" extra, or from LoginInfo
	 * when that extra is missing or empty.
	 */
	private String a_id;

	/**
	 * initView must run here before onResume, because the fetch result reaches setAllData, which
	 * writes into the views looked up there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_info);
		context = this;
		onlyView = getIntent().getBooleanExtra(ONLY_VIEW, false);
		a_id = getIntent().getStringExtra("a_id");
		if (TextUtils.isEmpty(a_id)) {
			a_id = LoginInfo.getU_id(context);
		}
		initView();
	}

	/**
	 * Fetching here rather than in onCreate also reloads after UpdateNameActivity returns, which
	 * is how text edits made there become visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initView() {
		return_lly = (LinearLayout) findViewById(R.id.return_lly);
		more_info_title_tv = (TextView) findViewById(R.id.more_info_title_tv);
		more_info_birthday_tv = (TextView) findViewById(R.id.more_info_birthday_tv);
		more_info_birth_address_tv = (TextView) findViewById(R.id.more_info_birth_address_tv);
		more_info_now_address_tv = (TextView) findViewById(R.id.more_info_now_address_tv);
		more_info_emergency_contact_tv = (TextView) findViewById(R.id.more_info_emergency_contact_tv);
		more_info_emergency_contact_phone_tv = (TextView) findViewById(R.id.more_info_emergency_contact_phone_tv);
		more_info_idcard_tv = (TextView) findViewById(R.id.more_info_idcard_tv);
		more_info_email_tv = (TextView) findViewById(R.id.more_info_email_tv);
		more_info_entry_time_tv = (TextView) findViewById(R.id.more_info_entry_time_tv);
		more_info_duties_tv = (TextView) findViewById(R.id.more_info_duties_tv);
		more_info_department_tv = (TextView) findViewById(R.id.more_info_department_tv);
		more_info_birthday_lly = (LinearLayout) findViewById(R.id.more_info_birthday_lly);
		more_info_birth_address_lly = (LinearLayout) findViewById(R.id.more_info_birth_address_lly);
		more_info_now_address_lly = (LinearLayout) findViewById(R.id.more_info_now_address_lly);
		more_info_emergency_contact_lly = (LinearLayout) findViewById(R.id.more_info_emergency_contact_lly);
		more_info_emergency_contact_phone_lly = (LinearLayout) findViewById(R.id.more_info_emergency_contact_phone_lly);
		more_info_idcard_lly = (LinearLayout) findViewById(R.id.more_info_idcard_lly);
		more_info_email_lly = (LinearLayout) findViewById(R.id.more_info_email_lly);
		more_info_entry_time_lly = (LinearLayout) findViewById(R.id.more_info_entry_time_lly);
		more_info_duties_lly = (LinearLayout) findViewById(R.id.more_info_duties_lly);
		more_info_department_lly = (LinearLayout) findViewById(R.id.more_info_department_lly);

		return_lly.setOnClickListener(this);

		if (onlyView) { // 只作查看，不可更改
			findViewById(R.id.arrow_right_iv_1).setVisibility(View.GONE);
			findViewById(R.id.arrow_right_iv_2).setVisibility(View.GONE);
			findViewById(R.id.arrow_right_iv_3).setVisibility(View.GONE);
			findViewById(R.id.arrow_right_iv_4).setVisibility(View.GONE);
			findViewById(R.id.arrow_right_iv_5).setVisibility(View.GONE);
			findViewById(R.id.arrow_right_iv_6).setVisibility(View.GONE);
			findViewById(R.id.arrow_right_iv_7).setVisibility(View.GONE);
			findViewById(R.id.arrow_right_iv_8).setVisibility(View.GONE);
			findViewById(R.id.arrow_right_iv_9).setVisibility(View.GONE);
			findViewById(R.id.arrow_right_iv_10).setVisibility(View.GONE);
		} else { // 可以更改
			more_info_birthday_lly.setOnClickListener(this);
			more_info_birth_address_lly.setOnClickListener(this);
			more_info_now_address_lly.setOnClickListener(this);
			more_info_emergency_contact_lly.setOnClickListener(this);
			more_info_emergency_contact_phone_lly.setOnClickListener(this);
			more_info_idcard_lly.setOnClickListener(this);
			more_info_email_lly.setOnClickListener(this);
			more_info_entry_time_lly.setOnClickListener(this);
			more_info_duties_lly.setOnClickListener(this);
			more_info_department_lly.setOnClickListener(this);
		}
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The refresh indicator is completed right after the request is started, not when
				// its result arrives.
				initData();
				mPullRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onInitLastTime() {
			}

		});

	}

	/**
	 * Sends only the a_id key; the result reaches the views later through handler.
	 */
	private void initData() {
		Map<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("a_id", a_id);
		getUserInfo(context, mHashMap);
	}

	/**
	 * Fills every row from userInfoMap, and a missing or empty value blanks its row so old text
	 * does not survive a reload. Values are cast to CharSequence for the emptiness test. The two
	 * dates are reformatted by dateSwitchFormat; if that throws ParseException the stack trace is
	 * printed and that row keeps its previous text.
	 */
	private void setAllData() {

		if (userInfoMap != null) {

			if (TextUtils.isEmpty((CharSequence) userInfoMap.get("birthday"))) {
				more_info_birthday_tv.setText("");
			} else {

				try {
					more_info_birthday_tv.setText(dateSwitchFormat(userInfoMap.get("birthday").toString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			if (TextUtils.isEmpty((CharSequence) userInfoMap.get("regAddress"))) {
				more_info_birth_address_tv.setText("");
			} else {
				more_info_birth_address_tv.setText(userInfoMap.get("regAddress").toString());
			}

			if (TextUtils.isEmpty((CharSequence) userInfoMap.get("address"))) {
				more_info_now_address_tv.setText("");
			} else {
				more_info_now_address_tv.setText(userInfoMap.get("address").toString());
			}

			if (TextUtils.isEmpty((CharSequence) userInfoMap.get("contact"))) {
				more_info_emergency_contact_tv.setText("");
			} else {
				more_info_emergency_contact_tv.setText(userInfoMap.get("contact").toString());
			}

			if (TextUtils.isEmpty((CharSequence) userInfoMap.get("contactPhone"))) {
				more_info_emergency_contact_phone_tv.setText("");
			} else {
				more_info_emergency_contact_phone_tv.setText(userInfoMap.get("contactPhone").toString());
			}

			if (TextUtils.isEmpty((CharSequence) userInfoMap.get("identity"))) {
				more_info_idcard_tv.setText("");
			} else {
				more_info_idcard_tv.setText(userInfoMap.get("identity").toString());
			}
			if (TextUtils.isEmpty((CharSequence) userInfoMap.get("email"))) {
				more_info_email_tv.setText("");
			} else {
				more_info_email_tv.setText(userInfoMap.get("email").toString());
			}
			if (TextUtils.isEmpty((CharSequence) userInfoMap.get("entry"))) {
				more_info_entry_time_tv.setText("");
			} else {
				try {
					more_info_entry_time_tv.setText(dateSwitchFormat(userInfoMap.get("entry").toString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (TextUtils.isEmpty((CharSequence) userInfoMap.get("duty"))) {
				more_info_duties_tv.setText("");
			} else {
				more_info_duties_tv.setText(userInfoMap.get("duty").toString());
			}
			if (TextUtils.isEmpty((CharSequence) userInfoMap.get("department"))) {
				more_info_department_tv.setText("");
			} else {
				more_info_department_tv.setText(userInfoMap.get("department").toString());
			}
		}

	}

	/**
	 * 日期格式转换
	 * 
	 * @throws ParseException
	 */
	public static String dateSwitchFormat(String time) throws ParseException {
		// Cuts the server time at the first '.' and then to its first ten characters, parses that
		// as yyyy-MM-dd and rebuilds it as year/month/day without zero padding. Example:
		// "1990-03-05 00:00:00.0" becomes "1990-03-05 00:00:00", then "1990-03-05", then
		// "1990/3/5". Calendar months are zero-based, hence the +1.
		int index = time.indexOf(".");
		if (index != -1) {
			time = time.substring(0, index);
		}
		if (time.length() > 10) {
			time = time.substring(0, 10);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(time));
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		String date = year + "/" + month + "/" + day;
		return date;
	}

	/**
	 * Date shared between showDatePickerDialog, the picker callback and handler: first the row's
	 * current text normalized to dashes, then the picked date, which handler finally shows.
	 */
	protected String mDate;
	// 记录当前选择的日期的那个 Map 中 key 字段
	private String mapDateKey;
	/**
	 * Created as an activity field on the main thread, so handleMessage runs there and may touch
	 * views; the worker threads in getUserInfo and updateDate only post to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_USEER_INFOF_FINISH:
				JSONObject jsonObject;
				try {
					// msg.obj is the response content; its "account" object is turned by Gson into
					// a plain Map that replaces userInfoMap wholesale before the rows are
					// refreshed. A JSONException is only printed, leaving the old map and views.
					jsonObject = new JSONObject(msg.obj.toString());
					Object object = jsonObject.get("account");
					Gson gson = new Gson();
					userInfoMap = gson.fromJson(object.toString(), Map.class);
					setAllData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case UPDATE_USER_INFO_BIRTHDAY_FINISH:
				// After a successful date update the new value is shown in yyyy-MM-dd form, unlike
				// the slash form setAllData produces, until the next reload.
				if (DATETYPE.equals(DATETYPE_BIRTHDAY)) {
					more_info_birthday_tv.setText(mDate);
				} else {
					more_info_entry_time_tv.setText(mDate);
				}
				break;
			}

		};
	};

	/**
	 * 数据格式转换成日期控件需要的日期格式
	 * 
	 * @param time
	 */
	public String dateSwitchNormalFormat(String time) {
		// Turns a row's displayed date into the dash form that showDatePickerDialog parses, and
		// stores it in mDate as well as returning it. Empty text gives today; text without '/' is
		// already in that form because handler wrote it; slash text like "1990/3/5" is split and
		// rejoined as "1990-3-5", without zero padding.
		if (TextUtils.isEmpty(time)) {
			mDate = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
		} else if (!time.contains("/")) {
			// 已是 yyyy-MM-dd 格式（更新日期后直接显示的值）
			mDate = time;
		} else {
			String[] dateStr = time.split("/");
			mDate = dateStr[0] + "-" + dateStr[1] + "-" + dateStr[2];
		}
		return mDate;
	}

	/**
	 * Date rows record DATETYPE before opening the picker, since the picker and handler read it
	 * later. Each text row passes its current text and a type string to UpdateNameActivity; the
	 * value saved there shows here only after onResume reloads.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_lly:
			finish();
			break;
		case R.id.more_info_birthday_lly: // 出生年月
			DATETYPE = DATETYPE_BIRTHDAY;
			showDatePickerDialog();
			break;
		case R.id.more_info_birth_address_lly: // 出生地址
			Intent mIntent = new Intent(context, UpdateNameActivity.class);
			mIntent.putExtra("content", more_info_birth_address_tv.getText().toString());
			mIntent.putExtra("updateUserInfoType", "updateUserInfoBirthAddress");
			startActivity(mIntent);
			break;
		case R.id.more_info_now_address_lly: // 目前地址
			Intent mIntent1 = new Intent(context, UpdateNameActivity.class);
			mIntent1.putExtra("content", more_info_now_address_tv.getText().toString());
			mIntent1.putExtra("updateUserInfoType", "updateUserInfoNowAddress");
			startActivity(mIntent1);
			break;
		case R.id.more_info_emergency_contact_lly: // 紧急联系人
			Intent mIntent2 = new Intent(context, UpdateNameActivity.class);
			mIntent2.putExtra("content", more_info_emergency_contact_tv.getText().toString());
			mIntent2.putExtra("updateUserInfoType", "updateUserInfoContact");
			startActivity(mIntent2);
			break;
		case R.id.more_info_emergency_contact_phone_lly: // 紧急联系人电话
			Intent mIntent3 = new Intent(context, UpdateNameActivity.class);
			mIntent3.putExtra("content", more_info_emergency_contact_phone_tv.getText().toString());
			mIntent3.putExtra("updateUserInfoType", "updateUserInfoContactPhone");
			startActivity(mIntent3);
			break;
		case R.id.more_info_idcard_lly: // 证件号
			Intent mIntent4 = new Intent(context, UpdateNameActivity.class);
			mIntent4.putExtra("content", more_info_idcard_tv.getText().toString());
			mIntent4.putExtra("updateUserInfoType", "updateUserInfoIdCard");
			startActivity(mIntent4);
			break;
		case R.id.more_info_email_lly: // 电子邮箱
			Intent mIntent5 = new Intent(context, UpdateNameActivity.class);
			mIntent5.putExtra("content", more_info_email_tv.getText().toString());
			mIntent5.putExtra("updateUserInfoType", "updateUserInfoEmail");
			startActivity(mIntent5);
			break;
		case R.id.more_info_entry_time_lly: // 入职时间
			DATETYPE = DATETYPE_ENTRY_TIME;
			showDatePickerDialog();
			break;
		case R.id.more_info_duties_lly: // 职务
			Intent mIntent6 = new Intent(context, UpdateNameActivity.class);
			mIntent6.putExtra("content", more_info_duties_tv.getText().toString());
			mIntent6.putExtra("updateUserInfoType", "updateUserInfoDuty");
			startActivity(mIntent6);
			break;
		case R.id.more_info_department_lly: // 部门
			Intent mIntent7 = new Intent(context, UpdateNameActivity.class);
			mIntent7.putExtra("content", more_info_department_tv.getText().toString());
			mIntent7.putExtra("updateUserInfoType", "updateUserInfoDepartment");
			startActivity(mIntent7);
			break;
		default:
			break;
		}
	}

	/**
	 * mapDateKey names the server field that onDateSet will send, chosen together with the
	 * starting date from the same row.
	 */
	private void showDatePickerDialog() {
		if (DATETYPE.equals(DATETYPE_BIRTHDAY)) {
			mapDateKey = "birthday";
			mDate = more_info_birthday_tv.getText().toString();
		} else {
			mapDateKey = "entry";
			mDate = more_info_entry_time_tv.getText().toString();
		}
		mDate = dateSwitchNormalFormat(mDate);
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTime(DateFormatUtils.parse(mDate, "yyyy-MM-dd"));
		// Calendar.MONTH and the dialog's month are both zero-based, so the values pass between
		// them unchanged.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				// clear() drops the current time of day, so only the picked date is formatted.
				c.clear();
				c.set(Calendar.YEAR, myyear); // 年
				c.set(Calendar.MONTH, monthOfYear); // 月
				c.set(Calendar.DAY_OF_MONTH, dayOfMonth); // 日
				mDate = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
				Map<String, Object> map = new HashMap<String, Object>();
				// The request carries only the changed field; mDate already holds the new value
				// for handler to show on success.
				map.put(mapDateKey, mDate);
				updateDate(context, map);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	/**
	 * Message codes for handler: getUserInfo sends the first, updateDate the second.
	 */
	private static final int GET_USEER_INFOF_FINISH = 1;
	private static final int UPDATE_USER_INFO_BIRTHDAY_FINISH = 2;
	/**
	 * Last fetched account fields keyed by server name; null until the first successful fetch,
	 * which setAllData checks.
	 */
	protected Map<String, Object> userInfoMap;

	/**
	 * context must be a BaseActivity, because it is cast to show and dismiss the loading dialog.
	 * On retCode 0 a new thread only posts UPDATE_USER_INFO_BIRTHDAY_FINISH to handler. The dialog
	 * is dismissed in both cases, and any other code shows retInfo as a toast, leaving the
	 * displayed date unchanged.
	 */
	public void updateDate(final Context context, Map<String, Object> mHashMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.updateUserInfo(context, mHashMap, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {
				int retCode = response.getRetCode();
				if (retCode == 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = UPDATE_USER_INFO_BIRTHDAY_FINISH;
							handler.sendMessage(message);
						}
					}).start();
				}
				((BaseActivity) context).dismissCustomDialog();
				if (retCode != 0) {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}

	/**
	 * Same flow as updateDate: context must be a BaseActivity for the loading dialog, a zero
	 * retCode posts the response content to handler as GET_USEER_INFOF_FINISH, and a nonzero one
	 * shows retInfo as a toast without touching the rows.
	 */
	public void getUserInfo(final Context context, Map<String, Object> mHashMap) {

		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.getUserInfo(context, mHashMap, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(final BaseResponse response) {
				int retCode = response.getRetCode();
				if (retCode == 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = GET_USEER_INFOF_FINISH;
							// response is declared final so the worker thread can read its
							// content.
							message.obj = response.getContent();
							handler.sendMessage(message);
						}
					}).start();
				}
				((BaseActivity) context).dismissCustomDialog();
				if (retCode != 0) {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}
}
