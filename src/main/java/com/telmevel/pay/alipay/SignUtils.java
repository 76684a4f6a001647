/*
 * Signs text for Alipay requests; any failure, such as a malformed key, is printed and returned as
 * null.
 */
package com.telmevel.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	// SHA1withRSA with a PKCS#8 key in Base64; the signature in Base64
	public static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line without newlines.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
