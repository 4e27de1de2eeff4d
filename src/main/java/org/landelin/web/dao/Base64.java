package org.landelin.web.dao;

/**
 * Base64 text of a byte array; null stays null.
 */
public class Base64 {
	public static String encodeBase64String(byte[] data) {
		// NO_WRAP keeps the output on a single line with no line breaks.
		return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
