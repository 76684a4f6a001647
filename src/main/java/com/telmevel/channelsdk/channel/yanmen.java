/*
 * Bridges the channel SDK behind YTSDKManager to MHChannelSdk. Init does no channel work and
 * reports success at once. login opens the channel's login screen and turns its success or error
 * callback into a LoginResultData, then shows the float view. payProduct replaces missing PayData
 * fields with "" before opening the channel pay screen. Both pay callbacks are empty, so no pay
 * result reaches MHChannelSdk. onResume and onStop show and remove the float view in step with the
 * activity lifecycle.
 */
package com.telmevel.channelsdk.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.telmevel.channelsdk.ExtraData;
import com.telmevel.channelsdk.LoginResultData;
import com.telmevel.channelsdk.MHChannelSdk;
import com.telmevel.channelsdk.PayData;

public class yanmen {
    private ExtraData mEnterExtraData = new ExtraData();
    private Activity mActivity;

    public void initSDK(Activity activity) {
        mActivity = activity;

        MHChannelSdk.getInstance().onInitSuccess();
    }

    public void unInitSdk() {

    }

    public void login() {
        YTSDKManager.getInstance(mActivity).showLogin(mActivity, true, new OnLoginListener() {
            @Override
            public void loginSuccess(final LogincallBack logincallback) {
                // Success is handled on the UI thread because it also shows the float view; the
                // error path below reports on the callback's own thread.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoginResultData result = new LoginResultData();
                        // The username serves as both the open id and the account name.
                        result.setOpenId(logincallback.username);
                        result.setAccountName(logincallback.username);
                        // The token is the current time in milliseconds, while the unix time comes
                        // from the channel's login time.
                        result.setToken(System.currentTimeMillis() + "");
                        result.setUnixTime(logincallback.logintime + "");
                        result.setErrorCode(0);
                        result.setErrorMsg("login success");
                        MHChannelSdk.getInstance().onLoginReturn(result);

                        // The user id is only stored in mEnterExtraData; nothing else in this
                        // class reads it.
                        mEnterExtraData.setUserId(logincallback.username);

                        YTSDKManager.getInstance(mActivity).showFloatView();
                    }
                });
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                LoginResultData result = new LoginResultData();
                result.setErrorCode(-1);
                result.setErrorMsg(errorMsg.msg);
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

    public void payProduct(PayData payData) {
        // TextUtils.isEmpty is true for both null and "", so these checks turn null fields into ""
        // before they are passed to showPay.
        if (TextUtils.isEmpty(payData.getRoleId())) {
            payData.setRoleId("");
        }

        if (TextUtils.isEmpty(payData.getZoneId())) {
            payData.setZoneId("");
        }

        if (TextUtils.isEmpty(payData.getProductName())) {
            payData.setProductName("");
        }

        if (TextUtils.isEmpty(payData.getExtra1())) {
            payData.setExtra1("");
        }

        // The arguments are role id, price divided by 100 as a string, zone, the product name
        // twice, and extra1.
        YTSDKManager.getInstance(mActivity).showPay(
                mActivity,
                payData.getRoleId(),
                payData.getPrice() / 100 + "",
                payData.getZoneId(),
                payData.getProductName(),
                payData.getProductName(),
                payData.getExtra1(),

                new OnPaymentListener() {

                    @Override
                    public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                    }

                    @Override
                    public void paymentError(PaymentErrorMsg errorMsg) {
                    }
                });
    }

    public void onDestroy() {
        // Releases the channel SDK instance tied to mActivity when the host is destroyed.
        YTSDKManager.getInstance(mActivity).recycle();
    }

    public void onResume() {
        // Brings the float view back whenever the activity resumes, matching its removal in
        // onStop.
        YTSDKManager.getInstance(mActivity).showFloatView();
    }

    public void onStop() {
        YTSDKManager.getInstance(mActivity).removeFloatView();
    }
}
