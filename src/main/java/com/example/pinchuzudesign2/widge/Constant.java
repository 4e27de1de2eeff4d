/*
 * Holds the address of the secure payment transaction service.
 */
package com.example.pinchuzudesign2.widge;

public class Constant {
	/**
	 * 请求安全支付交易的服务
	 */
	public static final String server_url = "https://msp.alipay.com/x.htm";
	
}
