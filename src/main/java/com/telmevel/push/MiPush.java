/*
 * Reads the Mi Push app id and key from the manifest meta-data, lowercases them and strips every
 * "mi". It then registers only when running in the app's main process and logs the registration
 * id.
 */
package com.telmevel.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPush {

    public static void initPush(Context context) {

        String APP_ID = "";
        String APP_KEY = "";
        // If the package lookup fails, both values stay empty and registration still goes ahead
        // with them.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            //去掉mi
            APP_ID = appInfo.metaData.get("MIPUSH_APPID").toString();
            APP_ID = APP_ID.toLowerCase();
            // Every occurrence is removed, not only a prefix: "MI12mi3" becomes "123".
            APP_ID = APP_ID.replace("mi", "");

            APP_KEY = appInfo.metaData.get("MIPUSH_APPKEY").toString();
            APP_KEY = APP_KEY.toLowerCase();
            APP_KEY = APP_KEY.replace("mi", "");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (shouldInit(context)) {
            MiPushClient.registerPush(context, APP_ID, APP_KEY);

            String regId = MiPushClient.getRegId(context);
            // A null or empty id is logged as an empty string, because Log.d needs a non-null
            // message.
            if (TextUtils.isEmpty(regId)) {
                regId = "";
            }
            Log.d("mipush-regid", regId);
        }
    }


    /**
     * Returns true only when a running process has this pid and is named exactly after the
     * package, so the app's other processes skip registration.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
