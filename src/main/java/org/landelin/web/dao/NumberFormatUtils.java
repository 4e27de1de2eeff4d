/*
 * Formats any value whose toString parses as a double to exactly two decimals.
 */
package org.landelin.web.dao;

import java.text.DecimalFormat;

public class NumberFormatUtils {

	public static String format(Object f) {
		/*
		 * 直接输出字符串格式
		 */
		String s = f.toString();
		/*
		 * 取到2位小数
		 */
		DecimalFormat df = new DecimalFormat("######.00");
		// No required integer digit, so 0.5 gives ".50"; non-numeric text throws
		// NumberFormatException.
		return df.format(Double.parseDouble(s));

	}
}
