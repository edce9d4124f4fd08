/*
 * Builds a dialog with two date pickers for a start and an end date, both preset to initDateTime
 * or to today, and hands the chosen dates to the callback when the user confirms. The constructor
 * stores the activity, the initial date and the callback; dateTimePicKDialog then inflates and
 * shows a new dialog on each call. Cancel closes the dialog without calling back, and nothing
 * checks that the end date is after the start date.
 */
package com.bratevio.vcanmou.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.statisticalreport.DateFormatUtils;

import java.util.Calendar;

/** 选择起止日期的对话框 */
public class DateTimePickDialogUtil {

	public interface DateTimerCallBack {
		void result(Calendar start, Calendar end);
	}

	private Activity activity;
	private String initDateTime;
	private DateTimerCallBack callBack;

	public DateTimePickDialogUtil(Activity activity, String initDateTime, DateTimerCallBack callBack) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.callBack = callBack;
	}

	public void dateTimePicKDialog() {
		Calendar init = Calendar.getInstance();
		// A null or empty initDateTime leaves both pickers on the current date; any other value is
		// parsed with the yyyy-MM-dd pattern.
		if (!TextUtils.isEmpty(initDateTime)) {
			init.setTime(DateFormatUtils.parse(initDateTime, "yyyy-MM-dd"));
		}
		View view = activity.getLayoutInflater().inflate(R.layout.date_time_pick_dialog, null);
		final DatePicker startPicker = (DatePicker) view.findViewById(R.id.start_date_picker);
		final DatePicker endPicker = (DatePicker) view.findViewById(R.id.end_date_picker);
		startPicker.updateDate(init.get(Calendar.YEAR), init.get(Calendar.MONTH), init.get(Calendar.DAY_OF_MONTH));
		endPicker.updateDate(init.get(Calendar.YEAR), init.get(Calendar.MONTH), init.get(Calendar.DAY_OF_MONTH));
		new AlertDialog.Builder(activity).setTitle("选择起止日期").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.result(toCalendar(startPicker), toCalendar(endPicker));
					}
				}).setNegativeButton("取消", null).show();
	}

	private static Calendar toCalendar(DatePicker picker) {
		Calendar c = Calendar.getInstance();
		// clear zeroes the time fields, so each returned Calendar is midnight of the picked day
		// and the two results differ only by date.
		c.clear();
		c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		return c;
	}
}
