/*
 * Declares FontTypeUtils, a public class with no fields or methods.
 */
package com.bratevio.vcanmou.utils;

public class FontTypeUtils {
	 
}
