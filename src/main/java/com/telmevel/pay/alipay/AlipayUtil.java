/*
 * Builds a signed Alipay order string, runs the payment on a background thread and reports the
 * outcome to a Unity game object. The static partner, seller and key fields are set first by
 * doPay, and getOrderInfo and sign read them afterwards. On the UI thread, the SDK status is
 * mapped to an MHSdkCode value and sent as JSON through the mhPaySdkReturn message.
 */
package com.telmevel.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.telmevel.constants.MHSdkCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayUtil {

	private static String PARTNER = "";	
	private static String SELLER = "";
	private static String RSA_PRIVATE = "";  

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public static void doPay(final Activity context,
			final String gameObject,
			String partner,
			String seller,
			String rsa,
			String subject, 
			int price,
			String callBackUrl) {
		// These assignments must come before getOrderInfo and sign, which read the fields, and
		// each doPay call overwrites the values left by the previous one.
		PARTNER = partner;
		SELLER = seller;
		RSA_PRIVATE = rsa;

		String orderInfo = getOrderInfo(subject, subject, price, callBackUrl);

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// If encoding throws, the unencoded signature is still appended to payInfo.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// The pay call runs on the thread started below, and its result is passed back to the UI
		// thread before Unity is notified.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(context);
				// 调用支付接口
				final String result = alipay.pay(payInfo);

				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PayResult payResult = new PayResult(result);
						// 支付宝返回此次支付结果
						String resultStatus = payResult.getResultStatus();
						// 判断resultStatus 为“9000”则代表支付成功
						
						int ret = MHSdkCode.CODE_ERROR;
						// A status of 9000 maps to CODE_OK, 6001 to CODE_CANCEL and 8000 to
						// CODE_SERVER_CHECK, while 4000, 6002 and any other status stay
						// CODE_ERROR.
						if (TextUtils.equals(resultStatus, "9000")) {
							ret = MHSdkCode.CODE_OK;
						} 
						else if (TextUtils.equals(resultStatus, "6001"))
						{
							ret = MHSdkCode.CODE_CANCEL;
						}
						else if(TextUtils.equals(resultStatus, "8000"))
						{
							ret = MHSdkCode.CODE_SERVER_CHECK;
						}
						else if(TextUtils.equals(resultStatus, "4000"))
						{
							ret = MHSdkCode.CODE_ERROR;
						}
						else if(TextUtils.equals(resultStatus, "6002"))
						{
							ret = MHSdkCode.CODE_ERROR;
						}
						
						try {						
							JSONObject result = new JSONObject();
							result.put("code", ret);
							// The platform field is always 0 on this path.
							result.put("platform", 0);							
							UnityPlayer.UnitySendMessage(gameObject, "mhPaySdkReturn", result.toString());
						} catch (Exception e) {
						}	
					}
				});
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private static String getOrderInfo(String subject, String body, int price, String callback) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		String orderNo = System.currentTimeMillis() + "";
		// The order number is the current time in milliseconds, written as a decimal string.
		orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + 1f*price/100 + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "  "+ callback + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间，30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and joined with an ampersand, and total_fee
		// divides price by 100, so a price of 1999 becomes 19.99.
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private static String sign(String content) {
		// Uses the key stored by doPay, and the caller URL-encodes the result.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private static String getSignType() {
		// Placed last in payInfo, after the sign parameter.
		return "sign_type=\"RSA\"";
	}
}
