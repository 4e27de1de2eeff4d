/*
 * Request codes that tell the payment service's replies apart: 1 for a payment, 2 for a capability
 * check.
 */
package com.example.pinchuzudesign2.widge;

public final class AlixId {
	public static final int BASE_ID = 0;
	
	/**
	 * 安全支付服务的请求码
	 */
	public static final int RQF_PAY = BASE_ID+1;
	
	/**
	 * 安全支付服务能力检查的请求码
	 */
	public static final int RQF_INSTALL_CHECK = BASE_ID+2;
}
