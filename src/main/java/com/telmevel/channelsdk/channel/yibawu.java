/*
 * Connects the channel SDK behind SDK185Utl to MHChannelSdk. initSDK initialises that SDK and
 * reports success at once. login maps its success or fail callback to a LoginResultData and, on
 * success, shows the float window for the user id. switchAccount logs out and notifies
 * MHChannelSdk. payProduct starts a purchase and reports success immediately, without waiting for
 * any outcome.
 */
package com.telmevel.channelsdk.channel;

import android.app.Activity;

import com.game.syball.FloatWindowUtl;
import com.telmevel.channelsdk.ExtraData;
import com.telmevel.channelsdk.LoginResultData;
import com.telmevel.channelsdk.MHChannelSdk;
import com.telmevel.channelsdk.PayData;
import com.telmevel.channelsdk.PayResultData;
import com.sdk185.main.SDK185Utl;
import com.sdk185.utl.LoginCallback;

public class yibawu {
    private ExtraData mEnterExtraData = new ExtraData();
    private Activity mActivity;

    public void initSDK(Activity activity) {
        mActivity = activity;
        // The channel SDK is set up synchronously here, so success is reported right after it
        // returns.
        SDK185Utl.getIntence().init(activity);
        MHChannelSdk.getInstance().onInitSuccess();
    }

    public void unInitSdk() {

    }

    public void login() {
        SDK185Utl.getIntence().login(mActivity, new LoginCallback() {
            @Override
            public void success(String token, String userid) {
                LoginResultData result = new LoginResultData();
                result.setOpenId(userid);
                result.setAccountName(userid);
                // Unlike the other adapters, this one passes on the token the channel returned and
                // uses the current time only as the unix time.
                result.setToken(token);
                result.setUnixTime(System.currentTimeMillis() + "");
                result.setErrorCode(0);
                result.setErrorMsg("login success");
                MHChannelSdk.getInstance().onLoginReturn(result);

                // The float window opens only after the login has been reported, keyed by the
                // channel user id.
                FloatWindowUtl.getIntence().show(mActivity, userid);
                mEnterExtraData.setUserId(userid);
            }

            @Override
            public void fail(String fail) {
                LoginResultData result = new LoginResultData();
                result.setErrorCode(-1);
                result.setErrorMsg(fail);
                MHChannelSdk.getInstance().onLoginReturn(result);
            }
        });
    }

    public void switchAccount() {
        // Logs out of the channel and notifies MHChannelSdk; no new login is started here.
        SDK185Utl.getIntence().loginout(mActivity);
        MHChannelSdk.getInstance().onLogout();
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
        // Returns false, so the channel offers no exit dialog of its own.
        return false;
    }

    public void exit() {

    }

    public void payProduct(PayData payData) {
        // The 100d divisor forces floating-point division; for example, a price of 650 becomes
        // "6.5".
        SDK185Utl.getIntence()
                .buy(
                        mActivity,
                        payData.getUserId(),
                        payData.getZoneId(),
                        payData.getPrice() / 100d + "",
                        payData.getRoleName(),
                        payData.getRoleId(),
                        "",
                        payData.getExtra1(),
                        "",
                        "");

        // Success with code 0 is reported as soon as buy returns, whatever the purchase later
        // does.
        PayResultData data = new PayResultData();
        data.setErrorCode(0);
        data.setErrorMsg("");
        MHChannelSdk.getInstance().onPayReturn(data);
    }
}
