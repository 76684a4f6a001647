/*
 * Holds process-wide SDK state in static fields and forwards login, logout, pay, gift-code and
 * update requests to a remote IMzwService once it is bound. init stores the activity, orientation
 * and callback, then passes the ServiceConnection to DynamicHandler. DynamicHandler's background
 * work fills channels, menus, website and config_extern through the static setters before it
 * binds. When the connection arrives, the binder is wrapped, isInit becomes true, doInit pushes
 * the stored configuration to the service and the init callback gets code 1. Every do* call is
 * silently skipped while isInit is false, so callers must wait for that success callback.
 */
package com.jaldara.sdk.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jaldara.plugin.LPluginOpener;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.core.callback.MzwPostGiftCodeCallback;
import com.jaldara.sdk.dynamic.DynamicHandler;
import com.jaldara.sdk.service.IMzwLoginCallBack;
import com.jaldara.sdk.service.IMzwPayCallBack;
import com.jaldara.sdk.service.IMzwPostGiftCodeCallBack;
import com.jaldara.sdk.service.IMzwService;
import com.jaldara.sdk.service.MzwOrder;

import java.util.List;

public class MzwSdkController { 

    public static final int ORIENTATION_HORIZONTAL = 2;

    public static final int ORIENTATION_VERTICAL = 1;

    private static String TAG = MzwSdkController.class.getSimpleName();

    public final static int UPDATE_AUTO_NO = 0;

    public final static int UPDATE_AUTO_YES = 1;

    public final static int UPDATE_ISFORCED_NO = 0;

    public final static int UPDATE_ISFORCED_YES = 1;

    /**
     * DynamicHandler.callEnd reads these two fields after binding: when update_auto equals
     * UPDATE_AUTO_YES it sends doUpdateAuto with update_isforced. Both start at their NO values.
     */
    private static int update_auto = UPDATE_AUTO_NO;

    private static int update_isforced = UPDATE_ISFORCED_NO;

    /**
     * Set from the latest init and also used by unBindService, so it must still be the activity
     * the service was bound with.
     */
    private static Activity mActivity;

    /**
     * channels, menus, website and config_extern are filled from DynamicConfig on the init worker
     * thread and passed unchanged to the service by doInit. They keep their previous values (null
     * at first) if the config load fails.
     */
    private static List<Integer> channels;

    private static List<Integer> menus;

    private static List<String> config_extern;

    private static String website = "";

    private static MzwInitCallback initCallback;

    private static IMzwService mzwService;

    /**
     * Holds ORIENTATION_VERTICAL (1) or ORIENTATION_HORIZONTAL (2) as given to init, and is
     * forwarded to the service in doInit.
     */
    private static int screenorientation = ORIENTATION_VERTICAL;

    private static MzwSdkController instance;

    /**
     * True only between onServiceConnected and either onServiceDisconnected or unBindService, and
     * it gates every call to mzwService.
     */
    private static boolean isInit;

    /**
     * Creates the single instance lazily under the class lock. The instance itself carries only
     * serviceConnection; all other state is static.
     */
    public static MzwSdkController getInstance() {
        synchronized (MzwSdkController.class) {
            if (instance == null) {
                instance = new MzwSdkController();
            }
        }
        return instance;
    }

    public static int getUpdate_auto() {
        return update_auto;
    }

    /**
     * setUpdate_auto and setUPDATE_AUTO write the same two fields, and the two getter pairs read
     * them.
     */
    public static void setUpdate_auto(int update_auto, int update_isforced) {
        MzwSdkController.update_auto = update_auto;
        MzwSdkController.update_isforced = update_isforced;
    }

    public static int getUpdate_isforced() {
        return update_isforced;
    }

    public static List<Integer> getChannels() {
        return channels;
    }

    public static void setChannels(List<Integer> channels) {
        MzwSdkController.channels = channels;
    }

    public static List<Integer> getMenus() {
        return menus;
    }

    public static void setMenus(List<Integer> menus) {
        MzwSdkController.menus = menus;
    }

    public static String getWebsite() {
        return website;
    }

    public static void setWebsite(String website) {
        MzwSdkController.website = website;
    }

    public static List<String> getConfig_extern() {
        return config_extern;
    }

    public static void setConfig_extern(List<String> config_extern) {
        MzwSdkController.config_extern = config_extern;
    }

    public static int getUPDATE_AUTO() {
        return update_auto;
    }

    public static int getUPDATE_ISFORCED() {
        return update_isforced;
    }

    public static void setUPDATE_AUTO(int updateAuto, int isForced) {
        update_auto = updateAuto;
        update_isforced = isForced;
    }

    public static Activity getmActivity() {
        return mActivity;
    }

    public static void setmActivity(Activity mActivity) {
        MzwSdkController.mActivity = mActivity;
    }

    /**
     * A Throwable thrown while starting the configuration load is rethrown unchecked. Failures
     * inside the background load instead reach the callback with code 0.
     */
    public void init(final Activity act, int screenOrientation, final MzwInitCallback callback) {
        mActivity = act;
        screenorientation = screenOrientation;
        try {
            initCallback = callback;
            DynamicHandler.initConfig(callback, act, serviceConnection);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unbinds only while connected, so a second call, or a call made before the connection
     * arrived, does nothing.
     */
    public void destory() {
        unBindService();
    }

    private void unBindService() {
        if (isInit) {
            LPluginOpener.unBindService(mActivity, serviceConnection);
            isInit = false;
        }
    }

    /**
     * The same instance is given for both binding and unbinding, which is why it is kept in a
     * field and not created per call.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, do* calls are skipped until onServiceConnected runs again.
            isInit = false;
            Log.e(TAG, "client service disconnected...");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mzwService = IMzwService.Stub.asInterface(service);
            isInit = true;
            Log.i(TAG, "client service connected...");
            // doInit runs before the success callback, so the service already has the
            // configuration when the caller starts to log in or pay.
            doInit();
            if (initCallback != null) {
                initCallback.onResult(1, "mzw sdk init success");
            }
        }
    };

    /**
     * Sends whatever the static fields hold right now. Called before the config load, it would
     * send nulls and an empty website.
     */
    public void doInit() {
        if (isInit) {
            try {
                mzwService.doInit(channels, menus, website, screenorientation);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void doLogin(final MzwLoignCallback callBack) {
        if (isInit) {
            try {
                // The anonymous stub relays the service's result to the caller's callback. If the
                // remote call throws RemoteException, the exception is only printed and the
                // caller's callback is not invoked.
                mzwService.doLogin(new LoginCallBackImpl() {
                    @Override
                    public void onResult(int code, String msg) throws RemoteException {
                        callBack.onResult(code, msg);
                    }
                });

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void doUpdateAuto(int isForced) {
        if (isInit) {
            try {
                mzwService.doUpdateAuto(isForced);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void doLogout() {
        if (isInit) {
            try {
                mzwService.doLogout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void doPay(MzwOrder order, final MzwPayCallback callBack) {
        if (isInit) {
            try {
                // The service returns an MzwOrder along with the code, and that object, not the
                // order passed in, reaches the caller.
                mzwService.doPay(order, new PayCallBackImpl() {

                    @Override
                    public void onResult(int code, MzwOrder mzwOrder) throws RemoteException {
                        callBack.onResult(code, mzwOrder);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void doPostGiftCode(String giftCode, final MzwPostGiftCodeCallback callBack) {
        if (isInit) {
            try {
                mzwService.doPostGiftCode(giftCode, new PostGiftCodeCallBackImpl() {
                    @Override
                    public void onResult(int code, String msg) throws RemoteException {
                        callBack.onResult(code, msg);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These stubs are empty. The do* methods subclass them anonymously to route binder results to
     * the public callback interfaces.
     */
    public class LoginCallBackImpl extends IMzwLoginCallBack.Stub {
        @Override
        public void onResult(int code, String msg) throws RemoteException {

        }
    }

    public class PayCallBackImpl extends IMzwPayCallBack.Stub {
        @Override
        public void onResult(int code, MzwOrder msg) throws RemoteException {

        }
    };

    public class PostGiftCodeCallBackImpl extends IMzwPostGiftCodeCallBack.Stub {
        @Override
        public void onResult(int code, String msg) throws RemoteException {

        }
    };
}
