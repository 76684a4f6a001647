/*
 * Hands its launch intent to WXPayUtil's WeChat API, which reports the pay result, then closes.
 * With no earlier doPay, the intent is dropped.
 */
package com.telmevel.pay.wxpay;

import android.app.Activity;
import android.os.Bundle;

// WeChat answers a pay here (the manifest's alias <package>.wxapi.WXPayEntryActivity)
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXPayUtil util = WXPayUtil.getInstance();
		if (util.api != null) {
			util.api.handleIntent(getIntent(), util);
		}
		finish();
	}
}
