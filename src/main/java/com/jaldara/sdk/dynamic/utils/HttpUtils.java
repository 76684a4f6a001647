/*
 * Fetches the remote init config. getURL builds a signed GET URL from the general params,
 * loadConfig reads the whole reply as UTF-8, and parseConfig turns the JSON into a DynamicConfig.
 * Any failure on that path is printed and loadConfig returns null, so callers must treat null as
 * no config. isWifiEnable is a separate check of the active network type.
 */
package com.jaldara.sdk.dynamic.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.jaldara.sdk.common.utils.FileManagerUtils;
import com.jaldara.sdk.dynamic.DynamicConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtils {

	/**
	 * With no active network, getActiveNetworkInfo gives null and the getType call throws, so the
	 * catch answers false.
	 */
	public static boolean isWifiEnable(Activity activity) {
		try {

			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = cm.getActiveNetworkInfo();
			if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}

			return false;

		} catch (Exception e) {
			return false;
		}
	}
	
	public static DynamicConfig loadConfig(Activity activity) {
		InputStream input = null;
		ByteArrayOutputStream bytes = null;
		try {
			// 初始化URL
			String url = getURL(activity);
			
			// getInputStream both connects and throws for an HTTP error status, which ends in the
			// catch.
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			
			// 建立连接
			
			
			input = conn.getInputStream();
			// 将返回流转换为string类型
			byte[] buff = new byte[1024];
			bytes = new ByteArrayOutputStream();
			int len = 0;
			// Copies in 1 KB chunks until read returns -1. Decoding waits until all bytes are in,
			// so a multi-byte character split across chunks stays whole.
			while ((len = input.read(buff)) != -1) {
				bytes.write(buff, 0, len);
			}
			String json = new String(bytes.toByteArray(), "UTF-8");
			
			// 解析返回的json数据
			return parseConfig(json,activity);
		} catch (Throwable e) {
			// Network, JSON and I/O errors are all swallowed here; the null return after finally
			// is the only failure signal.
			e.printStackTrace();
		} finally {
			// Closing sits in finally so the streams are released on both the success and the
			// error path.
			if (bytes != null) {
				try {
					bytes.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * 解析返回的json数据
	 *
	 * @param json
	 * @throws Throwable 
	 */
	private static DynamicConfig parseConfig(String json,Activity activity) throws Throwable {
		// The opt getters never throw on missing keys: absent ints become 0, absent strings "",
		// absent arrays null. A near-empty reply therefore still yields a config.
		DynamicConfig config = new DynamicConfig();
		List<String> configExtern = new ArrayList<String>();
		JSONObject jObj = new JSONObject(json);
		
		int app_state = jObj.optInt("app_state");
		String deviceId = jObj.optString("deviceid");
		int force = jObj.optInt("force");
		JSONArray icon_img_info = jObj.optJSONArray("icon_img_info");
		// Each array is also read as raw text, so configExtern keeps its JSON form alongside the
		// parsed list.
		String icon_img_info_str = jObj.optString("icon_img_info");
		JSONArray init_icon = jObj.optJSONArray("init_icon");
		String init_icon_str = jObj.optString("init_icon");
		String md5_val = jObj.optString("md5_val");
		JSONArray pay_once = jObj.optJSONArray("pay_once");
		String pay_once_str = jObj.optString("pay_once");
		JSONArray payChannel = jObj.optJSONArray("payChannel");
		String payChannelStr = jObj.optString("payChannel");
		String updatePath = jObj.optString("updatePath");
		String website = jObj.optString("website");
		JSONArray config_extern = jObj.optJSONArray("config_extern");
		
		// configExtern starts with the ten top-level values as strings in a fixed order, app_state
		// at index 0 to website at index 9. Any config_extern items follow from index 10.
		configExtern.add(app_state+"");
		configExtern.add(deviceId+"");
		configExtern.add(force+"");
		// A missing array shows up here as "", since optString gives an empty string for a missing
		// key.
		configExtern.add(icon_img_info_str+"");
		configExtern.add(init_icon_str+"");
		configExtern.add(md5_val+"");
		configExtern.add(pay_once_str+"");
		configExtern.add(payChannelStr+"");
		configExtern.add(updatePath+"");
		configExtern.add(website+"");
		
		config.setApp_state(app_state);
		config.setDeviceid(deviceId);
		config.setForce(force);
		
		List<String> icon_img_info_list = new ArrayList<String>();
		// A missing or empty array leaves an empty list on the config, never null.
		if(icon_img_info!=null && icon_img_info.length()>0) {
			for(int i=0;i<icon_img_info.length();i++) {
				icon_img_info_list.add(icon_img_info.optString(i));
			}
		}
		config.setIcon_img_info(icon_img_info_list);
		List<Integer> init_icon_list = new ArrayList<Integer>();
		if(init_icon!=null && init_icon.length()>0) {
			for(int i=0;i<init_icon.length();i++) {
				// optInt maps a non-numeric element to 0, so [1,"x",3] becomes [1,0,3].
				init_icon_list.add(init_icon.optInt(i));
			}
		}
		config.setInit_icon(init_icon_list);
		config.setMd5_val(md5_val);
		List<String> pay_once_list = new ArrayList<String>();
		if(pay_once!=null && pay_once.length()>0) {
			for(int i=0;i<pay_once.length();i++) {
				pay_once_list.add(pay_once.optString(i));
			}
		}
		config.setPay_once(pay_once_list);
		List<Integer> pay_channel = new ArrayList<Integer>();
		if(payChannel!=null && payChannel.length()>0) {
			for(int i=0;i<payChannel.length();i++) {
				pay_channel.add(payChannel.optInt(i));
			}
		}
		config.setPayChannel(pay_channel);
		config.setUpdatepath(updatePath);
		config.setWebsite(website);
		// Extra items come after the ten fixed ones; config_extern ["a"] lands at index 10.
		if(config_extern!=null && config_extern.length()>0){
			for(int i=0;i<config_extern.length();i++){
				configExtern.add(config_extern.optString(i));
			}
		}
		config.setConfig_extern(configExtern);
		return config;
	}

	
	
	/**
	 * 组装URL
	 * 
	 * @param activity
	 * @return
	 * @throws Throwable
	 */
	private static String getURL(Activity activity)
			throws Throwable {
		HashMap<String, String> params = ParamsUtils
				.getGeneralParams(activity);
		// flag is added before the key is computed, so the key covers it.
		params.put("flag", "simplify");
		String host = "https://sdk.example";
		String url = host + "/init_config1.0.1.php";
		// When the host file under external storage is present and non-blank after trim, its text
		// replaces the built-in host. The path part is kept.
		String cacheHost = FileManagerUtils.readFile("data/.systemhost");
		if (!TextUtils.isEmpty(cacheHost)) {
			url = cacheHost + "/init_config1.0.1.php";
		}
		// The key is derived from the final base URL and params before key itself is added, so key
		// never signs itself.
		String key = ParamsUtils.initGeneralKey(url, params);
		params.put("key", key);
		String paramString = ParamsUtils.encodeParams(params);
		// encodeParams builds the query string, which carries key along with the other params.
		url = url + "?" + paramString;
		return url;
	}
}
