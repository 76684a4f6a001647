/*
 * Adapts the channel SDK reached through MzwSdkController to MHChannelSdk's init, login and pay
 * calls. initSDK only stores the activity, builds the Handler and reports success; the channel SDK
 * itself is initialised lazily by the first login(), and its init callback calls login() again
 * once sdkInitStatus is 1. Channel login results come back as MSG_LOGIN messages. On success, a
 * background thread swaps the channel token for user details over HTTP and posts a LoginResultData
 * to MHChannelSdk on the UI thread. Payment builds an MzwOrder from PayData and only logs the
 * outcome.
 */
package com.telmevel.channelsdk.channel;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telmevel.channelsdk.ExtraData;
import com.telmevel.channelsdk.LoginResultData;
import com.telmevel.channelsdk.MHChannelSdk;
import com.telmevel.channelsdk.PayData;
import com.telmevel.tools.Tools;
import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.service.MzwOrder;

import org.json.JSONObject;

public class jaldara {
    private ExtraData mEnterExtraData = new ExtraData();
    private Activity mActivity;

    /**
     * Three states drive login(): -1 means the channel SDK has not been initialised yet, 0 means
     * its init failed, and 1 means it succeeded.
     */
    private int sdkInitStatus = -1;
    private static final int MSG_INIT = 1;
    private static final int MSG_LOGIN = 2;

    /**
     * Built in initSDK, so initSDK must run before login(), or both mHandler and mActivity are
     * still null.
     */
    private Handler mHandler;

    private void showToast(final String toast) {
        // Posts to the UI thread, so it can be called from SDK callback threads and the HTTP
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tools.makeLongToast(mActivity, toast);
            }
        });
    }

    public void initSDK(Activity activity) {
        mActivity = activity;

        // The callbacks in login() call handleMessage directly rather than sending through the
        // queue, so this code runs synchronously on whatever thread delivers the callback.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_INIT: {
                        // Only arg1 0 counts as failure; any other init code is taken as success.
                        // After a failure, later login() calls only show the toast and never retry
                        // init.
                        if (msg.arg1 == 0) {
                            sdkInitStatus = 0;
                            showToast("初始化失败，请退出重试");
                        } else {
                            sdkInitStatus = 1;
                            // sdkInitStatus is now 1, so this nested call goes straight to
                            // doLogin.
                            login();//初始化成功后登陆
                        }
                        break;
                    }
                    case MSG_LOGIN: {
                        //code为1登录成功，6为登录异常，4为取消登录
                        if (msg.arg1 == 1) {
                            //login success
                            new Thread() {
                                @Override
                                public void run() {
                                    // Runs off the caller's thread because sendHTTPGet blocks.
                                    // msg.obj is the token string that the doLogin callback placed
                                    // in the message.
                                    LoginResultData result = new LoginResultData();

                                    // The token and the MZWAPPKEY manifest meta-data value are
                                    // appended to the query string without encoding.
                                    String ret = Tools.sendHTTPGet("http://sdk.jaldara.com/oauth2/getuser.php?token=" + msg.obj.toString() + "&appkey=" + Tools.getMetaData(mActivity, "MZWAPPKEY"));

                                    try {
                                        JSONObject obj = new JSONObject(ret);

                                        // The server must answer with code 1; any other code
                                        // becomes error -1 carrying the server's own msg.
                                        if (obj.getInt("code") != 1) {
                                            result.setErrorCode(-1);
                                            result.setErrorMsg(obj.getString("msg"));
                                        } else {
                                            result.setErrorMsg(obj.getString("msg"));

                                            obj = obj.getJSONObject("user");
                                            result.setOpenId(obj.getString("uid"));
                                            result.setAccountName(obj.getString("username"));
                                            result.setNickName(obj.getString("username"));
                                            // The token field is filled with the current time in
                                            // milliseconds, not with the channel token.
                                            result.setToken(System.currentTimeMillis() + "");

                                            result.setIconUrl(obj.getString("icon"));

                                            result.setUnixTime("" + System.currentTimeMillis());


                                            result.setErrorCode(0);
                                            // Replaces the server msg stored a few lines above
                                            // with a fixed success text.
                                            result.setErrorMsg("login success");
                                        }
                                    } catch (Exception e) {
                                        // A null or non-JSON response, or any missing key such as
                                        // user, uid, username or icon, ends here as error -1.
                                        result.setErrorCode(-1);
                                        result.setErrorMsg("登录失败");
                                    }

                                    // Moves back to the UI thread before handing the result to
                                    // MHChannelSdk.
                                    mActivity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            MHChannelSdk.getInstance().onLoginReturn(result);
                                        }
                                    });
                                }
                            }.start();
                        } else if (msg.arg1 == 6) {
                            //登录过程中出现异常
                            LoginResultData result = new LoginResultData();
                            result.setErrorCode(-1);
                            result.setErrorMsg(msg.obj.toString());
                            MHChannelSdk.getInstance().onLoginReturn(result);
                        } else if (msg.arg1 == 4) {
                            //取消登录
                            LoginResultData result = new LoginResultData();
                            // A cancelled login is reported with -2, kept apart from the -1
                            // failures.
                            result.setErrorCode(-2);
                            result.setErrorMsg("取消登录");
                            MHChannelSdk.getInstance().onLoginReturn(result);
                        } else {
                            // Codes other than 1, 6 and 4 are treated like the exception case and
                            // carry the SDK message.
                            LoginResultData result = new LoginResultData();
                            result.setErrorCode(-1);
                            result.setErrorMsg(msg.obj.toString());
                            MHChannelSdk.getInstance().onLoginReturn(result);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        // Success is reported before the channel SDK is initialised; the real init happens in the
        // first login().
        MHChannelSdk.getInstance().onInitSuccess();
    }

    public void unInitSdk() {

    }

    public void login() {
        if (sdkInitStatus == -1) {
            // Stays 0 if the configuration is neither landscape nor portrait.
            int screenOrientation = 0;
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenOrientation = MzwSdkController.ORIENTATION_HORIZONTAL;
            } else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenOrientation = MzwSdkController.ORIENTATION_VERTICAL;
            }
            MzwSdkController.getInstance().init(mActivity, screenOrientation, new MzwInitCallback() {

                @Override
                public void onResult(int code, String msg) {
                    Message message = new Message();
                    message.what = MSG_INIT;
                    message.arg1 = code;
                    // This is a direct call, so the init result is handled before this callback
                    // returns.
                    mHandler.handleMessage(message);
                }
            });
        } else if (sdkInitStatus == 0) {
            showToast("初始化失败，请退出重试");
            return;
        } else {
            MzwSdkController.getInstance().doLogin(new MzwLoignCallback() {

                @Override
                public void onResult(int code, String msg) {
                    Log.e("login success-----back with client----", "code:" + code + "--------msg:" + msg);
                    Message message = new Message();
                    message.what = MSG_LOGIN;
                    message.arg1 = code;
                    message.obj = msg;
                    mHandler.handleMessage(message);
                }
            });
        }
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
        MzwOrder order = new MzwOrder();
        // The price is divided by 100, and the result is turned into a string and back to get the
        // order's double amount.
        order.setMoney(Double.parseDouble(payData.getPrice() / 100 + ""));
        order.setProductname(payData.getProductName());
        order.setProductdesc(payData.getProductName());
        order.setProductid(payData.getProductId());

        // Packs the zone and extra1 into one field with an underscore; for example, zone "s1" and
        // extra1 "abc" give "s1_abc".
        order.setExtern(payData.getZoneId() + "_" + payData.getExtra1());

        // The result is only logged; onPayReturn is never called for this channel.
        MzwSdkController.getInstance().doPay(order, new MzwPayCallback() {
            @Override
            public void onResult(int code, MzwOrder order) {
                //支付结果返回，code为返回状态，order包含返回的订单信息
                Log.e("pay success-----back with client----", "code:" + code + "--------order:" + order);
            }
        });
    }

    public void onDestroy() {
        MzwSdkController.getInstance().destory();
    }
}
