/*
 * Builds a signed Alipay order string and runs the SDK payment on a worker thread. The constructor
 * starts pay immediately. pay joins the order fields, the URL-encoded RSA signature and the sign
 * type into one string. A new thread then calls PayTask.pay and posts the result string to
 * mHandler, which only prints it. The out_trade_no in the string comes from getOutTradeNo, not
 * from the outTradeNo argument.
 */
package com.example.pinchuzudesign2.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AliPayClient {

	/**
	 * 签约合作者身份ID
	 */
	public static final String PARTNER = "";
	/**
	 * 签约卖家支付宝账号
	 */
	public static final String SELLER = "";

	/**
	 * 商户私钥
	 */
	public static final String RSA_PRIVATE = "";

	/**
	 * 支付宝公钥
	 */
	public static final String RSA_PUBLIC = "";

	/**
	 * Message what code for payment results; mHandler switches on it.
	 */
	private static final int RQF_PAY = 1;

	private String outTradeNo;

	private Context context;


	public AliPayClient(Context context,String subject,String body,String price,Activity activity,String outTradeNo) {
		this.context = context;
		this.outTradeNo=outTradeNo;
		pay(activity,subject,outTradeNo,body,price);
	}


	public void pay(Activity activity,String subject,String outTradeNo,String body,String price) {

		String orderInfo = null;
		try {
			String info = getOrderInfo(subject,body,price);

			// The signature covers only the unsigned field string; sign and sign_type are appended
			// afterward.
			String sign = sign(info);
			// 对签名进行urlEncode
			String encodedSign = URLEncoder.encode(sign, "UTF-8");

			// 组装支付订单参数
			info += "&sign=" + "\"" + encodedSign + "\"";
			info += "&" + getSignType();
			orderInfo = info;

		} catch (UnsupportedEncodingException e) {
		}
		// A final copy lets the anonymous thread capture the string; if encoding threw, orderInfo
		// is still null here.
		final String orderInfo1 = orderInfo;
		// The payment call runs on a new thread rather than the caller's, and its result comes
		// back through mHandler.
		new Thread() {

			@Override
			public void run() {

				// 构造PayTask对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo1);

				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * A Handler built without a Looper argument binds to the constructing thread's Looper, so
	 * AliPayClient must be created on a thread that has one, such as the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Result result = new Result((String) msg.obj);

			switch (msg.what) {
			case RQF_PAY:// 支付宝支付结果
				System.out.println(result.getResult());
				
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 查询支付宝账户是否存在于当前终端
	 */
	public void check(Activity activity) {
		// Each call builds its own PayTask and only prints the account check.
		PayTask payTask = new PayTask(activity);
		boolean isExist = payTask.checkAccountIfExist();
		System.out.println(isExist);
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 */
	public void getSDKVersion(Activity activity) {
		PayTask payTask = new PayTask(activity);
		String version = payTask.getVersion();
		System.out.println(version);
	}

	/**
	 * create the order info. 创建订单信息
	 */
	public static String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&";
		orderInfo += "seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&";
		// A fresh trade number is generated on every call to getOrderInfo.
		orderInfo += "out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&";
		orderInfo += "subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&";
		orderInfo += "body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&";
		orderInfo += "total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&";
		orderInfo += "notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&";
		orderInfo += "show_url=" + "\"" + "m.alipay.com" + "\"";

		// Every value is wrapped in double quotes exactly as given, with no escaping, and fields
		// are joined by "&".
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	public static String getOutTradeNo() {
		// MMddHHmmss always formats to 10 characters.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		// The 10-character time is followed by the random int's decimal text and cut to 15
		// characters. This keeps the number's first 5 characters, including a leading minus sign
		// when it is negative. For example, -12345678 leaves "-1234" after the time. A random
		// value shorter than 5 characters would make substring throw.
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public static String sign(String content) {
		return Rsa.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public static String getSignType() {
		// Appended last in pay, after the signature.
		return "sign_type=\"RSA\"";
	}


}
