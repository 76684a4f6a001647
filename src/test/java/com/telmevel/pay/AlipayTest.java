/*
 * Tests Unity3d.aliPay with a fresh 1024-bit RSA key. PayTask logs the order string, and its part
 * before &sign must verify under SHA1withRSA with the public key. The answer sent to Unity has
 * platform 0 and a code mapped from the result status PayTask is set to.
 */
package com.telmevel.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.telmevel.TestSupport;
import com.telmevel.constants.MHSdkCode;
import com.telmevel.pay.alipay.Unity3d;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

	private static KeyPair keys() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		return gen.generateKeyPair();
	}

	private static String rsa(KeyPair keys) {
		// getEncoded gives the private key in PKCS#8 form, which is then base64-encoded with line
		// breaks.
		return Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT);
	}

	@Test
	public void aliPaySendsSignedOrderAndAnswersUnpaid() throws Exception {
		TestSupport.start();
		ShadowLog.clear();
		KeyPair keys = keys();
		Unity3d.aliPay("Shop", "2088", "seller@example.com", rsa(keys), "Gems", 600, "");
		JSONObject answer = TestSupport.answer("mhPaySdkReturn");
		// With no status set, PayTask's answer maps to CODE_CANCEL.
		assertEquals(MHSdkCode.CODE_CANCEL, answer.getInt("code"));
		assertEquals(0, answer.getInt("platform"));
		String order = ShadowLog.getLogsForTag("PayTask").get(0).msg;
		Matcher m = Pattern.compile("(.*)&sign=\"(.*)\"&sign_type=\"RSA\"").matcher(order);
		assertTrue(m.matches());
		// 600 becomes a total_fee of 6.0, and the empty notify URL becomes a default with two
		// leading spaces.
		assertTrue(m.group(1).contains("&total_fee=\"6.0\"&notify_url=\"  http://127.0.0.1\""));
		Signature verify = Signature.getInstance("SHA1withRSA");
		verify.initVerify(keys.getPublic());
		verify.update(m.group(1).getBytes("UTF-8"));
		// The signature is URL-encoded base64, so it is decoded twice before verifying.
		assertTrue(verify.verify(Base64.decode(URLDecoder.decode(m.group(2), "UTF-8"), Base64.DEFAULT)));
	}

	@Test
	public void resultStatusesMapToCodes() throws Exception {
		TestSupport.start();
		String rsa = rsa(keys());
		String[] statuses = {"9000", "6001", "8000", "4000", "6002", "5000"};
		// 9000, 6001 and 8000 map to OK, cancel and server check; each other status listed gives
		// an error.
		int[] codes = {MHSdkCode.CODE_OK, MHSdkCode.CODE_CANCEL, MHSdkCode.CODE_SERVER_CHECK,
				MHSdkCode.CODE_ERROR, MHSdkCode.CODE_ERROR, MHSdkCode.CODE_ERROR};
		try {
			for (int i = 0; i < statuses.length; i++) {
				PayTask.setResultStatus(statuses[i]);
				UnityPlayer.messages.clear();
				Unity3d.aliPay("Shop", "2088", "seller", rsa, "Gems", 1, "http://shop.example/notify");
				assertEquals(statuses[i], codes[i], TestSupport.answer("mhPaySdkReturn").getInt("code"));
			}
		} finally {
			// null restores PayTask's default answer for later tests.
			PayTask.setResultStatus(null);
		}
	}
}
