/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app); the SDK jar is not available. Billing stand-in: answers unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Payment: every payment comes back unpaid (status 6001, cancelled) unless a test has switched it to paid.
 */
public class PayTask {

	private static volatile boolean paid;

	/**
	 * The activity is ignored here; the real SDK shows its payment screen over it.
	 */
	public PayTask(Activity activity) {
	}

	/** For tests only: whether {@link #pay} answers paid (9000) from now on. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/** No Alipay account is on this device. */
	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "1.0";
	}
}
