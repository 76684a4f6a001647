// Stand-in for Xiaomi's MiPushClient: registering keeps a reg id derived from the app id, key and package.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public class MiPushClient {
	public static void registerPush(Context context, String appId, String appKey) {
		String id = UUID.nameUUIDFromBytes((appId + ":" + appKey + ":" + context.getPackageName()).getBytes()).toString();
		// Stored at once; Xiaomi's registers with its servers asynchronously.
		context.getSharedPreferences("mipush", 0).edit().putString("regId", id).apply();
	}

	public static String getRegId(Context context) {
		return context.getSharedPreferences("mipush", 0).getString("regId", null);
	}
}
