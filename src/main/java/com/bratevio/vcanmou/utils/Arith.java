/*
 * Adds and multiplies floats exactly by turning each into a BigDecimal from its decimal string,
 * then rounding the result back to float once.
 */
package com.bratevio.vcanmou.utils;

import java.math.BigDecimal;

/** 精确的浮点数运算 */
public class Arith {

	public static float add(float v1, float v2) {
		return new BigDecimal(Float.toString(v1)).add(new BigDecimal(Float.toString(v2))).floatValue();
	}

	public static float mul(float v1, float v2) {
		return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2))).floatValue();
	}
}
