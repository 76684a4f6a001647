// Stand-in for ShareSDK's Platform: signs in and shares through the platform's app, when that app is installed.
package cn.sharesdk.framework;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	static final int ACTION_USER = 8, ACTION_SHARE = 9;
	final String name, pkg;
	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(String name, String pkg) {
		this.name = name;
		this.pkg = pkg;
		db = new PlatformDb(name);
	}

	public static class ShareParams {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		public void setTitle(String v) { map.put("title", v); }
		public void setTitleUrl(String v) { map.put("titleUrl", v); }
		public void setText(String v) { map.put("text", v); }
		public void setImageUrl(String v) { map.put("imageUrl", v); }
		public void setImagePath(String v) { map.put("imagePath", v); }
		public void setImageData(Bitmap v) { map.put("imageData", v); }
		public void setShareType(int v) { map.put("shareType", v); }
		public void setUrl(String v) { map.put("url", v); }
	}

	public static class ClientNotExistException extends Exception {
		ClientNotExistException(String pkg) {
			super(pkg + " is not installed");
		}
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void SSOSetting(boolean disabled) {
		// sign-in always goes through the platform's app here
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * Here, authorised means only that a userId is stored, whereas ShareSDK's isAuthValid also
	 * needs a token that has not expired.
	 */
	public boolean isAuthValid() {
		return db.getUserId() != null;
	}

	public void removeAccount(boolean removeCookie) {
		db.sp.edit().clear().apply();
	}

	public boolean isClientValid() {
		try {
			ShareSDK.context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Authorises: the user is the one of this platform on this device. */
	public void showUser(String account) {
		if (!isClientValid()) {
			listener.onError(this, ACTION_USER, new ClientNotExistException(pkg));
			return;
		}
		// The user is made from a hash of the name, ANDROID_ID and package, and is reported at
		// once on the caller's thread. ShareSDK instead fetches the user from the platform and
		// calls back on another thread.
		String id = Integer.toHexString((name + Settings.Secure.getString(ShareSDK.context.getContentResolver(),
				Settings.Secure.ANDROID_ID) + ShareSDK.context.getPackageName()).hashCode());
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("userId", id);
		user.put("userName", Build.MODEL + "@" + name);
		user.put("userIcon", "http://sdk.example/avatar/" + id + ".png");
		SharedPreferences.Editor e = db.sp.edit();
		for (Map.Entry<String, Object> u : user.entrySet()) {
			e.putString(u.getKey(), (String) u.getValue());
		}
		e.apply();
		listener.onComplete(this, ACTION_USER, user);
	}

	public void share(ShareParams sp) {
		String path = (String) sp.map.get("imagePath");
		if (!isClientValid()) {
			listener.onError(this, ACTION_SHARE, new ClientNotExistException(pkg));
		} else if (path != null && !new File(path).isFile()) {
			listener.onError(this, ACTION_SHARE, new FileNotFoundException(path));
		} else {
			listener.onComplete(this, ACTION_SHARE, sp.map);
		}
	}
}
