/*
 * Shows ten extra staff details, edits them, and writes them back into a map that this screen
 * shares with AddStaffActivity. On creation each text row is filled from that map. The birthday
 * and entry-time rows open a date picker. The other eight rows launch UpdateName4LocalActivity for
 * a result and pass it the current text and a type tag. Results come back through
 * onActivityResult, keyed by the request code that onClick set. Any call to finish copies every
 * row back into the map before the activity closes, so edits reach the map only on that path.
 */
package com.bratevio.vcanmou.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.statisticalreport.DateFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class MoreInfoSetActivity extends BaseActivity implements View.OnClickListener {
	private static final int GET_USEER_INFOF_FINISH = 1;
	private EditText mOldPwdEdt, mNewPwdEdt, mConfirmNewPwdEdt;
	private String mOldPwdEdtText, mNewPwdEdtText, mConfirmNewPwdEdtText;
	private TextView mUpdateTv;
	private Context context;
	private LinearLayout returnIv;
	
	private TextView more_info_birthday_tv;
	private LinearLayout more_info_birthday_lly;
	
	private LinearLayout more_info_birth_address_lly;
	private TextView more_info_birth_address_tv;
	
	private LinearLayout more_info_now_address_lly;
	private TextView more_info_now_address_tv;
	
	private LinearLayout more_info_emergency_contact_lly;
	private TextView more_info_emergency_contact_tv;
	
	private LinearLayout more_info_emergency_contact_phone_lly;
	private TextView more_info_emergency_contact_phone_tv;
	
	private LinearLayout more_info_idcard_lly;
	private TextView more_info_idcard_tv;
	
	private LinearLayout more_info_email_lly;
	private TextView more_info_email_tv;
	
	private LinearLayout more_info_entry_time_lly;
	private TextView more_info_entry_time_tv;
	
	private LinearLayout more_info_duties_lly;
	private TextView more_info_duties_tv;
	
	private LinearLayout more_info_department_lly;
	private TextView more_info_department_tv;
	
	protected Map<String, Object> userInfoMap;
	/**
	 * Two tag values that are compared with equals to tell which date row the picker is serving.
	 */
	protected String DATETYPE_BIRTHDAY = "dateTypeBirthday", DATETYPE_ENTRY_TIME = "dateTypeEntryTime";
	/**
	 * onClick sets this before showDatePickerDialog, and onDateSet reads it again, so a picked
	 * date lands in the row that was tapped last.
	 */
	protected String DATETYPE = DATETYPE_BIRTHDAY;
	/**
	 * Scratch date string that dateSwitchNormalFormat, showDatePickerDialog and the picker
	 * callback each overwrite; it holds whichever date was normalized or picked last.
	 */
	protected String mDate;
	private String mapDateKey;
	/**
	 * Request code from 0 to 7 for the eight text rows; onActivityResult switches on the same
	 * numbers to choose which row receives the returned value.
	 */
	private int requestCodeLocal = -1;
	
	//用于界面传参，保存修改界面返回的值
	public static String RETURN_UPDATE_VALUE = "returnUpdateValue", RETURN_UPDATE_KEY = "returnUpdateKey";
	
	private TextView save_tv, more_info_title_tv;
	private LinearLayout return_lly;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_info);
		//获取保存的用户信息Map
		userInfoMap = AddStaffActivity.userInfoMap;
		initView();		
	}

	private void initView() {
		context = this;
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
		
		// The cast requires any value stored under these keys to be a CharSequence or null; a
		// missing or empty value leaves the row with its layout text.
		if (!TextUtils.isEmpty((CharSequence)userInfoMap.get("birthday"))) {
			more_info_birthday_tv.setText(userInfoMap.get("birthday").toString());
		}
		if (!TextUtils.isEmpty((CharSequence)userInfoMap.get("regAddress"))) {
			more_info_birth_address_tv.setText(userInfoMap.get("regAddress").toString());
		}
		if (!TextUtils.isEmpty((CharSequence)userInfoMap.get("address"))) {
			more_info_now_address_tv.setText(userInfoMap.get("address").toString());
		}
		if (!TextUtils.isEmpty((CharSequence)userInfoMap.get("contact"))) {
			more_info_emergency_contact_tv.setText(userInfoMap.get("contact").toString());
		}
		if (!TextUtils.isEmpty((CharSequence)userInfoMap.get("contactPhone"))) {
			more_info_emergency_contact_phone_tv.setText(userInfoMap.get("contactPhone").toString());
		}
		if (!TextUtils.isEmpty((CharSequence)userInfoMap.get("identity"))) {
			more_info_idcard_tv.setText(userInfoMap.get("identity").toString());
		}
		if (!TextUtils.isEmpty((CharSequence)userInfoMap.get("email"))) {
			more_info_email_tv.setText(userInfoMap.get("email").toString());
		}
		if (!TextUtils.isEmpty((CharSequence)userInfoMap.get("entry"))) {
			more_info_entry_time_tv.setText(userInfoMap.get("entry").toString());
		}
		if (!TextUtils.isEmpty((CharSequence)userInfoMap.get("duty"))) {
			more_info_duties_tv.setText(userInfoMap.get("duty").toString());
		}
		if (!TextUtils.isEmpty((CharSequence)userInfoMap.get("department"))) {
			more_info_department_tv.setText(userInfoMap.get("department").toString());
		}
		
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
		
		// Every row, plus the return button, goes through the single onClick switch below.
		return_lly.setOnClickListener(this);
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

	/**
	 * Drops any fractional-seconds suffix, parses "yyyy-MM-dd HH:mm:ss", and rebuilds the date as
	 * year/month/day without zero padding; for example, a value with month 03 and day 05 comes
	 * back as year/3/5. It throws ParseException when the remaining text does not match the
	 * pattern.
	 */
	public static String dateSwitchFormat(String time) throws ParseException {
		// Everything from the first '.' onward is cut off, because the pattern has no field for
		// fractional seconds.
		int indexOf = time.indexOf(".");
		String temTime;
		if (indexOf != -1) {
			temTime = time.substring(0, indexOf);
		} else {
			temTime = time;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(temTime));

		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to give a 1-based month.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);

		String str = year + "/" + month + "/" + day;
		return str;
	}
	
	@SuppressWarnings("deprecation")
	public String dateSwitchNormalFormat(String time) {
		if (TextUtils.isEmpty(time)) {
			mDate = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
		} else {
			// The regex splits on either '/' or '-', so both dateSwitchFormat output and
			// yyyy-MM-dd text are accepted; parts after the third are ignored.
			String str[] = time.split("/|-");
			mDate = str[0] + "-" + str[1] + "-" + str[2];
		}
		return mDate;
	}
	@Override
	public void finish() {
		saveDate2Map();
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_lly://返回按钮，存储修改过的信息
			finish();
			break;
		// Same effect as the return button: finish stores the values.
		case R.id.save_tv://保存修改之后的值
			finish();
			break;
		// The two date rows only set DATETYPE and open the picker, which writes straight into the
		// row's TextView.
		case R.id.more_info_birthday_lly://生日
			DATETYPE = DATETYPE_BIRTHDAY;
			showDatePickerDialog();
			break;
		case R.id.more_info_birth_address_lly://出生地
			// Each text row sends its current text as "content" along with a type tag, then
			// records its request code before starting the editor.
			Intent mIntent = new Intent(context, UpdateName4LocalActivity.class);
			mIntent.putExtra("content", more_info_birth_address_tv.getText().toString());
			mIntent.putExtra("updateUserInfoType", "updateUserInfoBirthAddress");
			requestCodeLocal = 0;
			startActivityForResult(mIntent, requestCodeLocal);
			break;
		case R.id.more_info_now_address_lly://现居住地
			Intent mIntent1 = new Intent(context, UpdateName4LocalActivity.class);
			mIntent1.putExtra("content", more_info_now_address_tv.getText().toString());
			mIntent1.putExtra("updateUserInfoType", "updateUserInfoNowAddress");
			requestCodeLocal = 1;
			startActivityForResult(mIntent1, requestCodeLocal);
			break;
		case R.id.more_info_emergency_contact_lly://紧急联系人
			Intent mIntent2 = new Intent(context, UpdateName4LocalActivity.class);
			mIntent2.putExtra("content", more_info_emergency_contact_tv.getText().toString());
			mIntent2.putExtra("updateUserInfoType", "updateUserInfoContact");
			requestCodeLocal = 2;
			startActivityForResult(mIntent2, requestCodeLocal);
			break;
		case R.id.more_info_emergency_contact_phone_lly://紧急联系人电话
			Intent mIntent3 = new Intent(context, UpdateName4LocalActivity.class);
			mIntent3.putExtra("content", more_info_emergency_contact_phone_tv.getText().toString());
			mIntent3.putExtra("updateUserInfoType", "updateUserInfoContactPhone");
			requestCodeLocal = 3;
			startActivityForResult(mIntent3, requestCodeLocal);
			break;
		case R.id.more_info_idcard_lly://身份证号
			Intent mIntent4 = new Intent(context, UpdateName4LocalActivity.class);
			mIntent4.putExtra("content", more_info_idcard_tv.getText().toString());
			mIntent4.putExtra("updateUserInfoType", "updateUserInfoIdCard");
			requestCodeLocal = 4;
			startActivityForResult(mIntent4, requestCodeLocal);
			break;
		case R.id.more_info_email_lly://邮箱
			Intent mIntent5 = new Intent(context, UpdateName4LocalActivity.class);
			mIntent5.putExtra("content", more_info_email_tv.getText().toString());
			mIntent5.putExtra("updateUserInfoType", "updateUserInfoEmail");
			requestCodeLocal = 5;
			startActivityForResult(mIntent5, requestCodeLocal);
			break;
		case R.id.more_info_entry_time_lly://入职日期
			DATETYPE = DATETYPE_ENTRY_TIME;
			showDatePickerDialog();
			break;
		case R.id.more_info_duties_lly://职务
			Intent mIntent6 = new Intent(context, UpdateName4LocalActivity.class);
			mIntent6.putExtra("content", more_info_duties_tv.getText().toString());
			mIntent6.putExtra("updateUserInfoType", "updateUserInfoDuty");
			requestCodeLocal = 6;
			startActivityForResult(mIntent6, requestCodeLocal);
			break;
		case R.id.more_info_department_lly://部门
			Intent mIntent7 = new Intent(context, UpdateName4LocalActivity.class);
			mIntent7.putExtra("content", more_info_department_tv.getText().toString());
			mIntent7.putExtra("updateUserInfoType", "updateUserInfoDepartment");
			requestCodeLocal = 7;
			startActivityForResult(mIntent7, requestCodeLocal);
			break;
		default:
			break;
		}
	}

	/**
	 * Syncs each TextView into userInfoMap under the same keys initView read: non-empty text is
	 * stored as a String, and empty text removes the key, so a cleared row leaves no entry rather
	 * than an empty string.
	 */
	private void saveDate2Map() {
		if (TextUtils.isEmpty(more_info_birthday_tv.getText())) {
			if (userInfoMap.containsKey("birthday")) {
				userInfoMap.remove("birthday");
			}
		} else {
			userInfoMap.put("birthday", more_info_birthday_tv.getText().toString());
		}
		
		if (TextUtils.isEmpty(more_info_birth_address_tv.getText())) {
			if (userInfoMap.containsKey("regAddress")) {
				userInfoMap.remove("regAddress");
			}
		} else {
			userInfoMap.put("regAddress", more_info_birth_address_tv.getText().toString());
		}
		
		if (TextUtils.isEmpty(more_info_now_address_tv.getText())) {
			if (userInfoMap.containsKey("address")) {
				userInfoMap.remove("address");
			}
		} else {
			userInfoMap.put("address", more_info_now_address_tv.getText().toString());
		}
		if (TextUtils.isEmpty(more_info_emergency_contact_tv.getText())) {
			if (userInfoMap.containsKey("contact")) {
				userInfoMap.remove("contact");
			}
		} else {
			userInfoMap.put("contact", more_info_emergency_contact_tv.getText().toString());
		}
		if (TextUtils.isEmpty(more_info_emergency_contact_phone_tv.getText())) {
			if (userInfoMap.containsKey("contactPhone")) {
				userInfoMap.remove("contactPhone");
			}
		} else {
			userInfoMap.put("contactPhone", more_info_emergency_contact_phone_tv.getText().toString());
		}
		if (TextUtils.isEmpty(more_info_idcard_tv.getText())) {
			if (userInfoMap.containsKey("identity")) {
				userInfoMap.remove("identity");
			}
		} else {
			userInfoMap.put("identity", more_info_idcard_tv.getText().toString());
		}
		if (TextUtils.isEmpty(more_info_email_tv.getText())) {
			if (userInfoMap.containsKey("email")) {
				userInfoMap.remove("email");
			}
		} else {
			userInfoMap.put("email", more_info_email_tv.getText().toString());
		}
		if (TextUtils.isEmpty(more_info_entry_time_tv.getText())) {
			if (userInfoMap.containsKey("entry")) {
				userInfoMap.remove("entry");
			}
		} else {
			userInfoMap.put("entry", more_info_entry_time_tv.getText().toString());
		}
		if (TextUtils.isEmpty(more_info_duties_tv.getText())) {
			if (userInfoMap.containsKey("duty")) {
				userInfoMap.remove("duty");
			}
		} else {
			userInfoMap.put("duty", more_info_duties_tv.getText().toString());
		}
		if (TextUtils.isEmpty(more_info_department_tv.getText())) {
			if (userInfoMap.containsKey("department")) {
				userInfoMap.remove("department");
			}
		} else {
			userInfoMap.put("department", more_info_department_tv.getText().toString());
		}
	}

	/**
	 * Chooses the key and the source row from DATETYPE, normalizes that row's text into yyyy-MM-dd
	 * form (today if the row is empty), and uses it as the picker's starting date.
	 */
	private void showDatePickerDialog() {
		if (DATETYPE.equals(DATETYPE_BIRTHDAY)) {
			mapDateKey = "birthday";
			mDate = more_info_birthday_tv.getText().toString();
		} else {
			mapDateKey = "entry";
			mDate = more_info_entry_time_tv.getText().toString();
		}
		// Normalizing first lets a row holding year/3/5 or year-03-05 both be parsed with the
		// "yyyy-MM-dd" pattern below.
		mDate = dateSwitchNormalFormat(mDate);
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTime(DateFormatUtils.parse(mDate, "yyyy-MM-dd"));
		// DatePickerDialog and Calendar both use 0-based months, so the values pass between them
		// unchanged in both directions.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int myyear,
							int monthOfYear, int dayOfMonth) {
						Calendar c = Calendar.getInstance();
						// clear resets the hour, minute, second and millisecond fields, so only
						// the picked year, month and day make up the formatted date.
						c.clear();
						c.set(Calendar.YEAR, myyear);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						mDate = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
						// DATETYPE is read when the date is set, not when the dialog was built, so
						// it picks which row receives the formatted yyyy-MM-dd text.
						if (DATETYPE.equals(DATETYPE_BIRTHDAY)) {
							more_info_birthday_tv.setText(mDate);
						} else {
							more_info_entry_time_tv.setText(mDate);
						}
					}
				},
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), // 取值从0~11
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled editor, leaves the row unchanged.
		if (resultCode == RESULT_OK) {
			// The editor is expected to return its text under RETURN_UPDATE_VALUE, and data must
			// be non-null on RESULT_OK; a missing extra gives null, which setText shows as empty,
			// so saveDate2Map later drops that key.
			String returnValue = data.getStringExtra(RETURN_UPDATE_VALUE);
			// These codes match the requestCodeLocal values set in onClick; the date rows use no
			// code here because the picker updates them directly.
			switch (requestCode) {
				case 0:// 出生地
					more_info_birth_address_tv.setText(returnValue);
					break;
				case 1:// 现居住地
					more_info_now_address_tv.setText(returnValue);
					break;
				case 2://紧急联系人
					more_info_emergency_contact_tv.setText(returnValue);
					break;
				case 3://紧急联系人电话
					more_info_emergency_contact_phone_tv.setText(returnValue);
					break;
				case 4://身份证号
					more_info_idcard_tv.setText(returnValue);
					break;
				case 5://邮箱
					more_info_email_tv.setText(returnValue);
					break;
				case 6://职务
					more_info_duties_tv.setText(returnValue);
					break;
				case 7://部门
					more_info_department_tv.setText(returnValue);
					break;
	
				default:
					break;
			}
		}
	}
}
