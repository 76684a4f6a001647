// Stand-in for the YT SDK's YTSDKManager: sign-in from the app's settings, pay answers unpaid.
package com.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.game.sdk.domain.*;
import com.game.sdk.util.AppInfoUtils;
import com.game.sdk.util.Logger;

public class YTSDKManager {
    private static YTSDKManager sInstance;

    public static synchronized YTSDKManager getInstance(Context context) {
        if (sInstance == null) {
            AppInfoUtils.loadMetaData(context);
            sInstance = new YTSDKManager();
        }
        return sInstance;
    }

    public void showLogin(Activity activity, boolean auto, OnLoginListener listener) {
        LogincallBack user = new LogincallBack();
        user.username = "ym" + YTAppService.appId + "_" + YTAppService.agent;
        user.logintime = System.currentTimeMillis() / 1000;
        listener.loginSuccess(user);
    }

    public void showPay(Activity activity, String roleId, String money, String serverId, String name, String desc,
            String attach, OnPaymentListener listener) {
        Logger.msg("pay " + money + " " + name + ": unpaid");
        listener.paymentError(new PaymentErrorMsg());
    }

    public void showFloatView() {
        Logger.msg("float view shown");
    }

    public void removeFloatView() {
        Logger.msg("float view removed");
    }

    public void recycle() {
        Logger.msg("recycled");
    }
}
