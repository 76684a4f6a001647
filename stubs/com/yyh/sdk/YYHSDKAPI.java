// Stand-in for AppChina's YYHSDKAPI: sign-in from the app id and the device's id; the splash is a toast.
package com.yyh.sdk;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.appchina.usersdk.Account;
import com.appchina.usersdk.ErrorMsg;

public class YYHSDKAPI {
    private static CPInfo sCpInfo;

    public static void setDebugModel(boolean debug) {
    }

    public static void startSplash(Activity activity, int orientation, int millis) {
        Toast.makeText(activity, "应用汇", Toast.LENGTH_LONG).show();
    }

    public static void init(Activity activity, CPInfo cpInfo, AccountCallback callback) {
        sCpInfo = cpInfo;
    }

    public static void login(Activity activity, LoginCallback callback) {
        if (sCpInfo == null) {
            ErrorMsg error = new ErrorMsg();
            error.message = "未初始化";
            callback.onLoginError(activity, error);
            return;
        }
        Account account = new Account();
        account.userName = "yyh" + (sCpInfo.appid
                + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode();
        callback.onLoginSuccess(activity, account);
    }

    public static void showToolbar(boolean show) {
        Log.i("YYHSDK", "toolbar " + show);
    }
}
