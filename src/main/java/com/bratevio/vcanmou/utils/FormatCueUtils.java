package com.bratevio.vcanmou.utils;

/**
 * @ClassName: FormatCueUtils
 * @Description: 字符格式提示
 */
public class FormatCueUtils {
	// 用户名格式提示
	public static String User_Format_Cue = "用户名格式有误(数字、字母,长度为6-18个字符,且必须包含字母)";
}
