package com.example.pinchuzudesign2.tools;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class Regular {
	private static final Pattern CELL_PHONE = Pattern.compile("1[3-9]\\d{9}");

	/**
	 * True for an 11-digit mainland mobile number (1, then 3 to 9, then nine digits); false
	 * for anything else, including empty input.
	 */
	public static boolean checkCellPhone(String phone) {
		// matches() needs the whole string to fit, so "+8613912345678" or text with spaces gives
		// false.
		return CELL_PHONE.matcher(phone).matches();
	}
}
