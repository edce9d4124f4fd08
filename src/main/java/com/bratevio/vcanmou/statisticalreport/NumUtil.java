/*
 * Formats doubles either to a fixed one or two decimals in the default locale, or with trailing
 * ".0" removed.
 */
package com.bratevio.vcanmou.statisticalreport;

import java.util.Locale;

public class NumUtil {
	/**
	 * 0.0
	 */
	public static String formatToOneDecimal(double num){
		return String.format(Locale.getDefault(), "%.1f", num);
	}
	/**
	 * 0.00
	 */
	public static String formatToTwoDecimal(double num){
		return String.format(Locale.getDefault(), "%.2f", num);
	}
	
	/**
	 * 5.00 --> 5
	 * 5.50 --> 5.5
	 */
	public static String filterLastZero(double num){
		String s=String.valueOf(num);
		// 5.0 becomes "5" and 5.5 stays "5.5", while "1.0E7" is unchanged.
		s=s.replaceAll("\\.0+$", "");
		return s;
	}
}
