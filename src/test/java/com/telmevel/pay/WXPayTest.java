/*
 * Tests WeChat pay. wxPay places an order signed with the merchant key and answers Unity with
 * platform 1: CODE_APP_NOT_INSTALLED when the order is accepted but no WeChat app is present, and
 * CODE_ERROR when the key is wrong. The second test passes PayResp objects straight to
 * WXPayUtil.onResp to check the errCode mapping: 0 is OK, -2 is cancel and -1 is error.
 */
package com.telmevel.pay;

import static org.junit.Assert.assertEquals;

import com.telmevel.TestSupport;
import com.telmevel.constants.MHSdkCode;
import com.telmevel.pay.wxpay.Unity3d;
import com.telmevel.pay.wxpay.WXPayUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayTest {

	@Test
	public void wxPayPlacesOrderThenFindsNoWeChat() throws Exception {
		TestSupport.start();
		Unity3d.wxPay("Shop", "wx0123456789", "1900000109", "standin-merchant-key-0123456789ab", "Gems", 600, "");
		JSONObject answer = TestSupport.answer("mhPaySdkReturn");
		assertEquals(MHSdkCode.CODE_APP_NOT_INSTALLED, answer.getInt("code"));
		assertEquals(1, answer.getInt("platform"));
		// the server stand-in refuses an order signed with another key
		UnityPlayer.messages.clear();
		Unity3d.wxPay("Shop", "wx0123456789", "1900000109", "wrong-key", "Gems", 600, "");
		assertEquals(MHSdkCode.CODE_ERROR, TestSupport.answer("mhPaySdkReturn").getInt("code"));
	}

	@Test
	public void weChatErrCodesMapToCodes() throws Exception {
		TestSupport.start();
		int[][] cases = {{0, MHSdkCode.CODE_OK}, {-2, MHSdkCode.CODE_CANCEL}, {-1, MHSdkCode.CODE_ERROR}};
		for (int[] c : cases) {
			// Cleared so answer reads only this case's message.
			UnityPlayer.messages.clear();
			PayResp resp = new PayResp();
			resp.errCode = c[0];
			WXPayUtil.getInstance().onResp(resp);
			assertEquals(c[1], TestSupport.answer("mhPaySdkReturn").getInt("code"));
		}
	}
}
