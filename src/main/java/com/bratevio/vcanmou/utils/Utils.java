/*
 * Shows short toasts and checks input formats with regular expressions; each check uses
 * String.matches, so the whole string must fit the pattern.
 */
package com.bratevio.vcanmou.utils;

import android.content.Context;
import android.widget.Toast;

/** 通用工具：提示与格式校验 */
public class Utils {

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 网络请求缓存目录
	public static String getCacheDir(Context context) {
		return context.getCacheDir().getAbsolutePath() + "/http";
	}

	// 手机号
	public static boolean isMobileNO(String str) {
		// Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	// 固定电话或手机号
	public static boolean isPhoneNumber(String str) {
		// Also accepts a 7 or 8 digit local number, with an optional 3 or 4 digit area code that
		// starts with 0 and may be followed by a hyphen.
		return isMobileNO(str) || str.matches("(0\\d{2,3}-?)?\\d{7,8}");
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	// 身份证号(15或18位)
	public static boolean isIDCard(String str) {
		return str != null && str.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	public static boolean isPrice(String str) {
		// Digits with at most two decimals: 12 and 12.5 pass, while 12.345 and .5 fail.
		return str != null && str.matches("\\d+(\\.\\d{1,2})?");
	}

	// 用户名：数字、字母,长度为6-18个字符,且必须包含字母
	public static boolean isUserrName(String str) {
		// The lookahead requires at least one letter, so an all-digit name such as 123456 fails.
		return str != null && str.matches("(?=.*[a-zA-Z])[a-zA-Z0-9]{6,18}");
	}

	// 密码：6-18个非空白字符
	public static boolean isUserrPwd(String str) {
		return str != null && str.matches("\\S{6,18}");
	}
}
