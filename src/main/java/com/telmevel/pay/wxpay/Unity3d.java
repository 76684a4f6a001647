/*
 * Unity entry point that replaces a null or empty callback URL with a loopback address and passes
 * the WeChat payment to the WXPayUtil singleton with the current activity.
 */
package com.telmevel.pay.wxpay;

import android.text.TextUtils;

import com.telmevel.TelmeVelActivity;

public class Unity3d {
	
	public static void wxPay(String gameObject, 
			String appid, 
			String mch_id, 
			String key,
			String title, 
			int	   price,
			String callBackUrl)
	{
		if(TextUtils.isEmpty(callBackUrl))
		{
			callBackUrl = "http://127.0.0.1";
		}
		WXPayUtil.getInstance().doPay(TelmeVelActivity.getInstance(), gameObject, appid, mch_id, key, title, price, callBackUrl);
	}

	public static void main(String[] args) {}
}
