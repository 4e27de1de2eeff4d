package com.example.pinchuzudesign2.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an Alipay pay result of the form resultStatus={…};memo={…};result={…}.
 */
public class Result {
	/**
	 * Takes the text up to the first closing brace after resultStatus=.
	 */
	private static final Pattern STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

	private String resultStatus;

	public Result(String raw) {
		Matcher m = STATUS.matcher(raw);
		// With no match the status is "" rather than null.
		resultStatus = m.find() ? m.group(1) : "";
	}

	/**
	 * The resultStatus code, such as "9000" (paid) or "6001" (cancelled); "" when the text
	 * has none.
	 */
	public String getResult() {
		return resultStatus;
	}
}
