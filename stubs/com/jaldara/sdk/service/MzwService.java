// Stand-in for the Mzw core's MzwService (loaded from the core jar): sign-in from the app key and the device, pay unpaid.
package com.jaldara.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jaldara.sdk.common.utils.MzwSDKManagerUtils;
import com.jaldara.sdk.common.utils.OSInfoManagerUtils;
import com.jaldara.sdk.common.utils.StringManagerUtils;

import java.util.List;

public class MzwService extends Service {

    private static final String TAG = "MzwService";

    @Override
    public IBinder onBind(Intent intent) {
        return new IMzwService.Stub() {
            @Override
            public void doInit(List channels, List menus, String website, int orientation) {
                Log.i(TAG, "doInit " + channels + " " + menus + " " + website + " " + orientation);
            }

            @Override
            public void doLogin(IMzwLoginCallBack callback) throws RemoteException {
                String key = MzwSDKManagerUtils.getAppKey(MzwService.this);
                try {
                    callback.onResult(1, key + "." + StringManagerUtils.getMd5(key
                            + OSInfoManagerUtils.getUniqueID(MzwService.this), "UTF-8"));
                } catch (Exception e) {
                    callback.onResult(6, e.toString());
                }
            }

            @Override
            public void doUpdateAuto(int isForced) {
                Log.i(TAG, "doUpdateAuto " + isForced);
            }

            @Override
            public void doLogout() {
                Log.i(TAG, "doLogout");
            }

            @Override
            public void doPay(MzwOrder order, IMzwPayCallBack callback) throws RemoteException {
                callback.onResult(0, order);
            }

            @Override
            public void doPostGiftCode(String giftCode, IMzwPostGiftCodeCallBack callback) throws RemoteException {
                callback.onResult(0, "gift code " + giftCode + " not redeemed");
            }
        };
    }
}
