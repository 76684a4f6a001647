// Stand-in for the 185 SDK's SDK185Utl: sign-in from the app and the device's id, pay answers unpaid (nothing is charged).
package com.sdk185.main;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.sdk185.utl.LoginCallback;

import java.util.UUID;

public class SDK185Utl {
    private static final SDK185Utl sInstance = new SDK185Utl();
    private boolean mInit;

    public static SDK185Utl getIntence() {
        return sInstance;
    }

    public void init(Activity activity) {
        mInit = true;
    }

    public void login(Activity activity, LoginCallback callback) {
        if (!mInit) {
            callback.fail("SDK not initialized");
            return;
        }
        String device = activity.getPackageName()
                + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.success(UUID.randomUUID().toString(), "185" + (device.hashCode() & 0x7fffffff));
    }

    public void loginout(Activity activity) {
        Log.i("SDK185", "logged out");
    }

    public void buy(Activity activity, String userId, String zoneId, String money, String roleName, String roleId,
            String a, String extra, String b, String c) {
        Log.i("SDK185", "buy " + money + " for " + userId + ": unpaid");
    }
}
