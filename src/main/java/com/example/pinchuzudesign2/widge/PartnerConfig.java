/*
 * Merchant settings for the Alipay payment SDK: the partner and seller identities, the merchant
 * private key, the Alipay public key and the plugin package file name.
 */
package com.example.pinchuzudesign2.widge;

/**
 * 从alipay返回给商户的信息
 */
public class PartnerConfig {

	// 合作身份者id，以2088开头的16位纯数字
	public static final String PARTNER = "YOUR_PARTNER_ID";

	// 收款支付宝账号
	public static final String SELLER = "YOUR_SELLER_ID";

	// 商户（卖家）私钥，pkcs8格式
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	// 支付宝公钥
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

	public static final String ALIPAY_PLUGIN_NAME = "alipay_msp.apk";
}
