/*
 * Returns the MD5 digest of a string's UTF-8 bytes as hex, wrapping any exception in a
 * RuntimeException.
 */
package com.bratevio.vcanmou.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/** MD5摘要(32位小写) */
public class MD5 {

	public static String encodeMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			// Signum 1 reads the digest as unsigned, and %032x keeps leading zeros, so the result
			// is always 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
