/*
 * Blank-or-null checks and lower-case MD5 hex digests of text.
 */
package com.jaldara.sdk.common.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class StringManagerUtils {

	// optString gives "null" for a JSON null
	public static boolean isNull(String text) {
		// Whitespace-only text also counts as null, and so does " null " after trimming.
		return text == null || text.trim().length() == 0 || text.trim().equals("null");
	}

	public static String getMd5(String text, String charset) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
		// Signum 1 keeps the digest positive, and %032x pads leading zeros, so the result is
		// always 32 lower-case hex digits.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
