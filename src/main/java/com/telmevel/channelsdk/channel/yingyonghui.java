/*
 * Wires the YYHSDKAPI channel SDK into MHChannelSdk. initSDK fills a CPInfo with the app's
 * credentials and screen orientation, initialises the SDK with account callbacks that only log,
 * shows a splash screen and reports success. login maps the SDK's success, error and cancel
 * callbacks to codes 0, -1 and -2, each with a toast. Payment and the other hooks are empty.
 */
package com.telmevel.channelsdk.channel;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.appchina.usersdk.Account;
import com.appchina.usersdk.ErrorMsg;
import com.appchina.usersdk.GlobalUtils;
import com.telmevel.channelsdk.ExtraData;
import com.telmevel.channelsdk.LoginResultData;
import com.telmevel.channelsdk.MHChannelSdk;
import com.telmevel.channelsdk.PayData;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

public class yingyonghui {
    private ExtraData mEnterExtraData = new ExtraData();
    private Activity mActivity;

    private CPInfo mCpInfo;

    public void initSDK(Activity activity) {
        mActivity = activity;

        // Must run before startSplash, which reads mCpInfo.orientation set inside initCpInfo.
        initCpInfo();

        YYHSDKAPI.setDebugModel(false);
        // Shows the splash screen for 3000 milliseconds in the orientation chosen from the current
        // configuration.
        YYHSDKAPI.startSplash(mActivity, mCpInfo.orientation, 3000);

        MHChannelSdk.getInstance().onInitSuccess();
    }

    private void initCpInfo() {
        mCpInfo = new CPInfo();
        mCpInfo.appid = "YOUR_APP_ID";
        mCpInfo.privateKey = "YOUR_PRIVATE_KEY";
        mCpInfo.publicKey = "YOUR_PUBLIC_KEY";

        // Landscape maps to 0 and portrait to 1; any other orientation leaves the field at its
        // default value.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCpInfo.orientation = 0;
        } else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCpInfo.orientation = 1;
        }

        mCpInfo.needAccount = true;//设置是否需要使用应用汇账号系统

        mCpInfo.loginId = 0;
        mCpInfo.loginKey = "YOUR_LOGIN_KEY";

        // The switch-account and logout callbacks only log and never notify MHChannelSdk.
        YYHSDKAPI.init(mActivity, mCpInfo, new AccountCallback() {
            @Override
            public void onSwitchAccount(Account oldAccount, Account currentAccount) {
                Log.d("", "old:" + oldAccount.userName + "\tn current:" + currentAccount.userName);
            }

            @Override
            public void onLogout() {
                Log.d("", "logout success");
            }
        });
    }

    public void unInitSdk() {

    }

    public void login() {
        YYHSDKAPI.login(mActivity, new LoginCallback() {
            @Override
            public void onLoginSuccess(Activity activity, Account account) {
                // Shows the toolbar and a toast before the result is reported.
                YYHSDKAPI.showToolbar(true);
                GlobalUtils.showToast(activity, "登录成功");

                LoginResultData result = new LoginResultData();
                result.setOpenId(account.userName);
                result.setAccountName(account.userName);
                // Both the token and the unix time are the current time in milliseconds;
                // account.userName serves as the open id.
                result.setToken(System.currentTimeMillis() + "");
                result.setUnixTime(System.currentTimeMillis() + "");
                result.setErrorCode(0);
                result.setErrorMsg("login success");
                MHChannelSdk.getInstance().onLoginReturn(result);
            }

            @Override
            public void onLoginError(Activity activity, ErrorMsg errorMsg) {
                GlobalUtils.showToast(activity, errorMsg.message);

                LoginResultData result = new LoginResultData();
                result.setErrorCode(-1);
                result.setErrorMsg(errorMsg.message);
                MHChannelSdk.getInstance().onLoginReturn(result);
            }

            @Override
            public void onLoginCancel() {
                GlobalUtils.showToast(mActivity, "登录取消");

                LoginResultData result = new LoginResultData();
                // Uses the same -2 cancel code as the other channels.
                result.setErrorCode(-2);
                result.setErrorMsg("取消登录");
                MHChannelSdk.getInstance().onLoginReturn(result);
            }
        });
    }

    public void switchAccount() {

    }

    public void submitExtraData(ExtraData eData) {

    }

    public void showFloaticon() {

    }

    public void dismissFloaticon() {

    }

    public void removeFloaticon() {

    }

    public boolean isSupportExit() {
        return true;
    }

    public void exit() {

    }

    /**
     * Does nothing, so no order is started and no pay result is reported.
     */
    public void payProduct(PayData payData) {

    }

    public void onDestroy() {

    }
}
