/*
 * Builds request data for the SDK. getGeneralParams gathers device, app and SDK identifiers into a
 * map, and encodeParams turns a map into a URL-encoded query string. initGeneralKey signs a
 * request by hashing the URL's host and path together with that string. The key depends on the
 * exact encoded text, so the request and its key must be built from the same map.
 */
package com.jaldara.sdk.dynamic.utils;

import android.content.Context;
import android.os.Build;

import com.jaldara.sdk.common.utils.MzwSDKManagerUtils;
import com.jaldara.sdk.common.utils.OSInfoManagerUtils;
import com.jaldara.sdk.common.utils.StringManagerUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 请求准备类
 */
public class ParamsUtils {


	/**
	 * 获取通用请求参数
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static HashMap<String, String> getGeneralParams(
			Context context) {
		// A new map is built on every call, so callers can add request-specific entries without
		// affecting other requests; version and sdkversion hold the same value.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", Build.MODEL);
		params.put("brand", Build.MANUFACTURER);
		params.put("fingerprint", Build.FINGERPRINT);
		params.put("uniqueid", OSInfoManagerUtils.getUniqueID(context));
		params.put("packagename", context.getPackageName());
		params.put("versioncode",
				String.valueOf(MzwSDKManagerUtils.getVersionCode(context)));
		params.put("sdkversion",
				String.valueOf(MzwSDKManagerUtils.getSDKVersion(context)));
		params.put("version",
				String.valueOf(MzwSDKManagerUtils.getSDKVersion(context)));
		params.put("imei", OSInfoManagerUtils.getIMEI(context));
		params.put("mac", OSInfoManagerUtils.getMacAddress(context));
		params.put("systemversion", String.valueOf(Build.VERSION.SDK_INT));
		params.put("channel", MzwSDKManagerUtils.getChannel(context));
		params.put("appkey", MzwSDKManagerUtils.getAppKey(context));
		params.put("cpu", OSInfoManagerUtils.getCpuType(context));
		params.put("country", Locale.getDefault().getCountry());
		params.put("cps", MzwSDKManagerUtils.getCps(context));
		return params;
	}

	/**
	 * 编码参数为字符串
	 * 
	 * @param params
	 * @return
	 * @throws Throwable
	 */
	public static String encodeParams(HashMap<String, String> params)
			throws Throwable {
		StringBuilder builder = new StringBuilder();
		if (params != null && params.size() > 0) {
			Set<Entry<String, String>> entries = params.entrySet();
			// Entries follow HashMap iteration order, so the output is not sorted by key.
			for (Entry<String, String> entry : entries) {
				// Only values are URL-encoded and keys are appended as they are, e.g. {name=a b}
				// gives name=a+b.
				String value = String.valueOf(entry.getValue());
				value = value == null ? "null" : value;
				String encodeValue = URLEncoder.encode(value, "UTF-8");
				builder.append(entry.getKey()).append("=")
						.append(encodeValue).append("&");
			}
			// Removes the trailing &; a null or empty map skips this and yields an empty string.
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

	/**
	 * 生成请求签名
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String initGeneralKey(String url, HashMap<String, String> params) {
		String key = "";
		try {
			String paramString = encodeParams(params);
			URI uri = new URI(url);
			String host = uri.getHost();
			String path = uri.getPath();
			String hostKey = host + path;
			// The key is md5(md5(hostKey) + paramString); any failure, such as a malformed URL, is
			// printed and the empty key is returned.
			key = StringManagerUtils.getMd5(StringManagerUtils.getMd5(hostKey, "UTF-8")
					+ paramString, "UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return key;
	}


}
