/*
 * Bridges Unity and a per-build channel SDK in both directions. Unity calls init with a GameObject
 * name; init loads the channel class named by the MH_CHANNEL meta-data. Every later request is
 * dispatched to the channel by method name through call, on the UI thread. The channel reports
 * back through the on* methods, which wrap code, msg and extra fields in JSON and deliver it with
 * UnitySendMessage to that GameObject. init must come first: before it, requests are dropped and
 * replies carry a null GameObject name.
 */
package com.telmevel.channelsdk;

import android.app.Activity;
import android.util.Log;

import com.telmevel.TelmeVelActivity;
import com.telmevel.tools.Tools;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class MHChannelSdk {
    /**
     * Eagerly built singleton; the channel and GameObject are filled later by init.
     */
    private static final MHChannelSdk sInstance = new MHChannelSdk();
    private Object mChannel;
    private String mGameObject;

    public static MHChannelSdk getInstance() {
        return sInstance;
    }

    // Unity → channel: the channel named by meta-data MH_CHANNEL, made by reflection (the channels share no interface)
    public void init(String gameObject) throws Exception {
        mGameObject = gameObject;
        Activity activity = TelmeVelActivity.getInstance();
        // The class must be public in the channel package with a public no-arg constructor. If it
        // is missing, init throws and mChannel keeps its earlier value.
        mChannel = Class.forName("com.telmevel.channelsdk.channel." + Tools.getMetaData(activity, "MH_CHANNEL")).newInstance();
        call("initSDK", activity);
    }

    public void login() {
        call("login");
    }

    public void switchAccount() {
        call("switchAccount");
    }

    public void submitExtraData(String json) throws JSONException {
        ExtraData data = new ExtraData();
        // Only userId is read from the JSON; a missing key becomes "".
        data.setUserId(new JSONObject(json).optString("userId"));
        call("submitExtraData", data);
    }

    public void pay(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        PayData data = new PayData();
        // price is read as an int, so a fractional value such as 6.5 is truncated to 6.
        data.setPrice(obj.optInt("price"));
        data.setProductId(obj.optString("productId"));
        data.setProductName(obj.optString("productName"));
        data.setZoneId(obj.optString("zoneId"));
        data.setRoleId(obj.optString("roleId"));
        data.setRoleName(obj.optString("roleName"));
        data.setUserId(obj.optString("userId"));
        data.setExtra1(obj.optString("extra1"));
        call("payProduct", data);
    }

    public void showFloaticon() {
        call("showFloaticon");
    }

    public void dismissFloaticon() {
        call("dismissFloaticon");
    }

    public void removeFloaticon() {
        call("removeFloaticon");
    }

    public boolean isSupportExit() throws Exception {
        // get waits for the task; on the UI thread runOnUiThread runs it at once. Only a Boolean
        // TRUE answer counts, so a missing method or a failure gives false.
        return mChannel != null && Boolean.TRUE.equals(call("isSupportExit").get());
    }

    public void exit() {
        call("exit");
    }

    public void onResume() {
        call("onResume");
    }

    public void onStop() {
        call("onStop");
    }

    public void onDestroy() {
        call("onDestroy");
    }

    // Runs the channel's method of that name on the UI thread; none there, nothing done
    private FutureTask<Object> call(final String name, final Object... args) {
        // Wrapped in a FutureTask so callers that need the channel's answer can wait on get.
        FutureTask<Object> task = new FutureTask<Object>(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    // The first public method with the name wins, whatever its parameters. An
                    // argument mismatch is logged and yields null.
                    for (Method m : mChannel.getClass().getMethods()) {
                        if (m.getName().equals(name)) {
                            // args is passed as the argument array, so the method's parameters
                            // must match it in count and type.
                            return m.invoke(mChannel, args);
                        }
                    }
                } catch (Exception e) {
                    Log.e("MHChannelSdk", name, e);
                }
                return null;
            }
        });
        // With no channel the task never runs and get on it would wait for good, which is why
        // isSupportExit checks mChannel first.
        if (mChannel != null) {
            TelmeVelActivity.getInstance().runOnUiThread(task);
        }
        return task;
    }

    // channel → Unity
    public void onInitSuccess() {
        send("mhChannelSdkInitReturn", 0, "init success");
    }

    public void onLoginReturn(LoginResultData data) {
        send("mhChannelSdkLoginReturn", data.getErrorCode(), data.getErrorMsg(), "openId", data.getOpenId(),
                "accountName", data.getAccountName(), "nickName", data.getNickName(), "token", data.getToken(),
                "iconUrl", data.getIconUrl(), "unixTime", data.getUnixTime());
    }

    public void onLogout() {
        send("mhChannelSdkLogoutReturn", 0, "logout success");
    }

    public void onPayReturn(PayResultData data) {
        send("mhChannelSdkPayReturn", data.getErrorCode(), data.getErrorMsg());
    }

    private void send(String method, int code, String msg, Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            // code and msg come first; pairs then supplies alternating key and value, so it must
            // have even length.
            json.put("code", code).put("msg", msg);
            for (int i = 0; i < pairs.length; i += 2) {
                // A null value drops the key from the JSON rather than writing null.
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent even if building it failed partway.
        UnityPlayer.UnitySendMessage(mGameObject, method, json.toString());
    }
}
