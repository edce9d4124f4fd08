package com.bratevio.vcanmou.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 日期时间与金额格式 */
public class VcmDataTimeUtil {

	// 保留两位小数
	public static String floatTwo(float value) {
		// Uses the default locale's separator and HALF_EVEN rounding, so 3f gives "3.00" and
		// 0.125f gives "0.12".
		return new DecimalFormat("0.00").format(value);
	}

	public static Date getNowDate() {
		return new Date();
	}

	// 当天日期(不含时分秒)
	public static Date getNowDateShort() {
		// This is local midnight in the default time zone.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	// 2016-05-06T12:30:00 -> 2016年05月06日 12:30
	public static String iSO8601toDataString(String iso) {
		try {
			// 'T' is swapped for a space to fit the pattern. parse() ignores trailing text, so
			// seconds and zone are dropped. Unparseable input comes back unchanged.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(iso.replace('T', ' '));
			return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
		} catch (ParseException e) {
			return iso;
		}
	}
}
