// Stand-in for ShareSDK's PlatformDb: a platform's signed-in user, kept in the app's preferences.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {
	final SharedPreferences sp;

	PlatformDb(String name) {
		sp = ShareSDK.context.getSharedPreferences("sharesdk_" + name, 0);
	}

	public String getUserId() {
		return sp.getString("userId", null);
	}

	public String getUserName() {
		return sp.getString("userName", null);
	}

	public String getUserIcon() {
		return sp.getString("userIcon", null);
	}
}
