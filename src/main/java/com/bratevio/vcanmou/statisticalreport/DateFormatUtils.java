/*
 * Parses and formats report dates, and builds relative labels such as today, this week or this
 * month. The label methods take dates as yyyy-MM-dd strings. They compare those dates through
 * daysBetween or calendar fields, then format the period for display. All parsing and formatting
 * uses SimpleDateFormat with the device's default time zone.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;

import com.bratevio.vcanmou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 报表日期的解析、格式化与"今天/本周/本月"等标题 */
public class DateFormatUtils {

	/**
	 * Returns null when the text doesn't match the pattern, instead of throwing.
	 */
	public static Date parse(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String format(String date, String fromPattern, String toPattern) {
		return format(parse(date, fromPattern), toPattern);
	}

	// 刷新时间：刚刚 / x分钟前 / x小时前 / 日期
	public static String getPassedTime(Context context, long millis) {
		long minutes = (System.currentTimeMillis() - millis) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return format(new Date(millis), "yyyy/MM/dd HH:mm");
	}

	public static String getPassedDay(Context context, String date, String today) {
		long days = daysBetween(date, today);
		String text = format(date, "yyyy-MM-dd", "yyyy/MM/dd");
		if (days == 0) {
			return context.getString(R.string.time_today, text);
		}
		// A difference of 1 is labelled yesterday. Any other non-zero difference, including a
		// negative one, shows only the date.
		return days == 1 ? "昨天 " + text : text;
	}

	public static String getPassedWeek(Context context, String monday, String today) {
		Calendar c = Calendar.getInstance();
		// The label spans the given Monday to six days later, both as MM/dd.
		c.setTime(parse(monday, "yyyy-MM-dd"));
		c.add(Calendar.DAY_OF_MONTH, 6);
		String text = format(monday, "yyyy-MM-dd", "MM/dd") + "-" + format(c.getTime(), "MM/dd");
		// Integer division truncates, so 10 days apart gives 1 week and the label "上周".
		long weeks = daysBetween(monday, today) / 7;
		if (weeks == 0) {
			return "本周 " + text;
		}
		return weeks == 1 ? "上周 " + text : text;
	}

	public static String getPassedMonth(Context context, String firstDay, String today) {
		Calendar first = Calendar.getInstance();
		first.setTime(parse(firstDay, "yyyy-MM-dd"));
		Calendar now = Calendar.getInstance();
		now.setTime(parse(today, "yyyy-MM-dd"));
		// Counts calendar months and ignores the day of month. A first day in December with today
		// in January of the next year gives 1*12 + 0 - 11 = 1, labelled "上月".
		int months = (now.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
				+ now.get(Calendar.MONTH) - first.get(Calendar.MONTH);
		if (months == 0) {
			return "本月";
		}
		return months == 1 ? "上月" : format(first.getTime(), "yyyy年M月");
	}

	private static long daysBetween(String start, String end) {
		// Rounding absorbs days that are an hour shorter or longer across daylight-saving changes.
		// For example, 23 hours is 0.96 days, which rounds to 1.
		return Math.round((parse(end, "yyyy-MM-dd").getTime() - parse(start, "yyyy-MM-dd").getTime()) / 86400000.0);
	}
}
