package com.example.pinchuzudesign2.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs Alipay order strings with the merchant's RSA private key.
 */
public class Rsa {

	/**
	 * Returns the Base64 SHA1withRSA signature of content's UTF-8 bytes, made with the PKCS8
	 * private key given in Base64, or null if the key cannot be read or signing fails.
	 */
	public static String sign(String content, String privateKey) {
		try {
			// The key is Base64 text of PKCS8 bytes; any other key encoding fails and ends in the
			// catch below.
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, with no line breaks inside it.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Every failure gives null, so callers must check for it before building the order.
			return null;
		}
	}
}
