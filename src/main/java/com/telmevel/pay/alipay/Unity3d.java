/*
 * Unity entry point that replaces a null or empty callback URL with a loopback address and then
 * starts an Alipay payment with the current TelmeVelActivity.
 */
package com.telmevel.pay.alipay;

import android.text.TextUtils;

import com.telmevel.TelmeVelActivity;

public class Unity3d {
	
	// app调用
	public static void aliPay(String gameObject, 
			String partner, 
			String seller, 
			String rsa, 
			String title, 
			int 	price,
			String callBackUrl)
	{
		if(TextUtils.isEmpty(callBackUrl))
		{
			callBackUrl = "http://127.0.0.1";
		}
		AlipayUtil.doPay(TelmeVelActivity.getInstance(), gameObject, partner, seller, rsa, title, price, callBackUrl);
	}	

	public static void main(String[] args) {}
}
