/*
 * Runs a WeChat app payment end to end and reports the outcome to Unity. doPay stores the
 * GameObject and registers the API, then on a background thread posts a signed XML unified order
 * and pulls the prepay_id out of the reply. It then signs a second parameter set and sends the
 * PayReq to the WeChat app. WeChat's answer comes back through WXPayEntryActivity into onResp.
 * Every outcome, including failures before the app opens, goes out through send as JSON with a
 * code and platform 1.
 */
package com.telmevel.pay.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telmevel.constants.MHSdkCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WXPayUtil implements IWXAPIEventHandler {

	private static final WXPayUtil instance = new WXPayUtil();

	/**
	 * Package-private so WXPayEntryActivity can pass intents to it; null until the first doPay.
	 */
	IWXAPI api;
	/**
	 * Replaced on each doPay, so results go to the GameObject of the latest pay.
	 */
	private String gameObject;

	public static WXPayUtil getInstance() {
		return instance;
	}

	public void doPay(final Activity context, String gameObject, final String appid, final String mch_id,
			final String key, final String title, final int price, final String callBackUrl) {
		this.gameObject = gameObject;
		// A fresh API object per pay, registered with the appid before any request.
		api = WXAPIFactory.createWXAPI(context, appid);
		api.registerApp(appid);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 统一下单
					Map<String, String> order = new TreeMap<String, String>();
					order.put("appid", appid);
					order.put("mch_id", mch_id);
					order.put("nonce_str", nonce());
					order.put("body", title);
					order.put("out_trade_no", System.currentTimeMillis() + "");
					// total_fee is the price as given, in the smallest currency unit, e.g. 600 for
					// 6.00.
					order.put("total_fee", price + "");
					order.put("spbill_create_ip", ip());
					order.put("notify_url", callBackUrl);
					order.put("trade_type", "APP");
					// sign is computed over the nine fields above and only then added, so it is
					// not part of its own input. Being in the TreeMap, it lands in sorted position
					// in the XML.
					order.put("sign", sign(order, key));
					StringBuilder xml = new StringBuilder("<xml>\n");
					for (Map.Entry<String, String> e : order.entrySet()) {
						// Values are wrapped in CDATA, so a title containing < or & is sent
						// without escaping.
						xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue())
								.append("]]></").append(e.getKey()).append(">\n");
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(
							"https://api.mch.weixin.qq.com/pay/unifiedorder").openConnection();
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(xml.append("</xml>").toString().getBytes("UTF-8"));
					out.close();
					// The \A delimiter makes Scanner return the whole reply as one token.
					String answer = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
					// Takes the prepay_id text with or without a CDATA wrapper, stopping at < or
					// ]. A reply without it, such as an error reply, is reported as CODE_ERROR.
					Matcher m = Pattern.compile("<prepay_id>(?:<!\\[CDATA\\[)?([^<\\]]+)").matcher(answer);
					if (!m.find()) {
						send(MHSdkCode.CODE_ERROR);
						return;
					}
					// 调起微信支付
					Map<String, String> pay = new TreeMap<String, String>();
					pay.put("appid", appid);
					pay.put("noncestr", nonce());
					pay.put("package", "Sign=WXPay");
					pay.put("partnerid", mch_id);
					pay.put("prepayid", m.group(1));
					// Seconds here, unlike the millisecond trade number.
					pay.put("timestamp", System.currentTimeMillis() / 1000 + "");
					PayReq req = new PayReq();
					req.appId = appid;
					req.partnerId = mch_id;
					req.prepayId = m.group(1);
					req.packageValue = "Sign=WXPay";
					req.nonceStr = pay.get("noncestr");
					req.timeStamp = pay.get("timestamp");
					req.sign = sign(pay, key);
					// false means the request could not reach the WeChat app; otherwise the result
					// arrives later through onResp.
					if (!api.sendReq(req)) {
						send(MHSdkCode.CODE_APP_NOT_INSTALLED);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, such as a network error or a failed write, ends as CODE_ERROR.
					send(MHSdkCode.CODE_ERROR);
				}
			}
		}).start();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 is success and -2 a user cancel; every other code is reported as an error.
		send(resp.errCode == 0 ? MHSdkCode.CODE_OK
				: resp.errCode == -2 ? MHSdkCode.CODE_CANCEL : MHSdkCode.CODE_ERROR);
	}

	private void send(final int code) {
		// Posted to the main looper so UnitySendMessage runs on the main thread, whichever thread
		// found the result.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject result = new JSONObject();
					result.put("code", code);
					result.put("platform", 1);
					UnityPlayer.UnitySendMessage(gameObject, "mhPaySdkReturn", result.toString());
				} catch (Exception e) {
				}
			}
		});
	}

	// MD5 of the sorted non-empty pairs k=v&...&key=KEY, upper case
	private static String sign(Map<String, String> pairs, String key) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : pairs.entrySet()) {
			// Empty values are skipped: {a=1, b=, c=3} with key K signs "a=1&c=3&key=K".
			if (!e.getValue().isEmpty()) {
				text.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append("key=").append(key).toString().getBytes("UTF-8"));
		// %032X gives 32 upper-case hex digits with leading zeros kept.
		return String.format("%032X", new BigInteger(1, md5));
	}

	private static String nonce() {
		// A random UUID without dashes, 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	// The device's address, as the order wants it
	private static String ip() throws Exception {
		for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress a : Collections.list(n.getInetAddresses())) {
				if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
					return a.getHostAddress();
				}
			}
		}
		return "127.0.0.1";
	}
}
