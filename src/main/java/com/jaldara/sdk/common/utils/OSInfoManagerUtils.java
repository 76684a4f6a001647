/*
 * Gathers device identifiers and the primary CPU ABI. The phone and Wi-Fi readers return "" on any
 * thrown error, such as a denied permission.
 */
package com.jaldara.sdk.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class OSInfoManagerUtils {

	public static String getUniqueID(Context context) {
		// No catch wraps this one, and Settings.Secure.getString can return null.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// Empty where the app may not read it
	public static String getIMEI(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getMacAddress(Context context) {
		try {
			// Goes through the application context for the Wi-Fi service; a null connection info
			// throws and also falls back to "".
			return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getCpuType(Context context) {
		// CPU_ABI is the build's first ABI, e.g. "armeabi-v7a".
		return Build.CPU_ABI;
	}
}
