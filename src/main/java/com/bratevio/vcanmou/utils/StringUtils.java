/*
 * String helpers: a blank-or-"null" check, Chinese-to-pinyin conversion through pinyin4j, removal
 * of substrings, and stripping of punctuation.
 */
package com.bratevio.vcanmou.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** 字符串处理 */
public class StringUtils {

	// null、空白或"null"
	public static boolean isEmpty(Object obj) {
		// The text "null" counts as empty only as an exact match, since it is compared with the
		// untrimmed toString, so " null" or "NULL" are not empty.
		return obj == null || obj.toString().trim().length() == 0 || "null".equals(obj.toString());
	}

	// 中文转拼音(小写、无声调，非汉字原样保留)
	public static String zhongWenToPY(String str) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(str.charAt(i), format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// Characters with no pinyin reading, such as digits or Latin letters, yield null and
			// are copied unchanged; a format error also leaves pinyin null.
			if (pinyin == null || pinyin.length == 0) {
				sb.append(str.charAt(i));
			} else {
				// Only the first reading in the array is used, so a character with several
				// readings always comes out in that one.
				sb.append(pinyin[0]);
			}
		}
		return sb.toString();
	}

	// 删除src中所有的sub
	public static String deletetAppointSubString(String sub, String src) {
		return src.replace(sub, "");
	}

	// 截去最后一个sep及其后的内容
	public static String deletetLastSubString(String sep, String src) {
		int index = src.lastIndexOf(sep);
		// Cuts at the last occurrence: with sep "," and src "a,b,c" the result is "a,b"; if sep is
		// absent, src is returned whole.
		return index == -1 ? src : src.substring(0, index);
	}

	// 过滤特殊字符
	public static String StringFilter(String str) {
		// Removes every listed ASCII and full-width punctuation mark anywhere in the string, then
		// trims; '-', '_' and '"' are not listed and stay, so "a-b!" becomes "a-b".
		return str.replaceAll("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\]", "").trim();
	}
}
