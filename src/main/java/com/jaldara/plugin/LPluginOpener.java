/*
 * Loads a Service class from the core through LApkManager's class loader and attaches the
 * application context to it by reflection. It then posts to the main looper, where the service is
 * created and bound, and its binder is handed to the caller's ServiceConnection. The map bound
 * ties each connection to its service and intent so unBindService can later end that instance. The
 * posted task must have run before unBindService can find the entry.
 */
package com.jaldara.plugin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.jaldara.plugin.manager.LApkManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

// Runs a Service of the core in this process, on the main thread as Android runs a declared one
public class LPluginOpener {

    /**
     * Keyed by connection identity. A second bind with the same connection replaces the earlier
     * entry without ending that service.
     */
    private static final Map<ServiceConnection, Object[]> bound = new HashMap<ServiceConnection, Object[]>();

    public static void bindService(final Context context, String corePath, final String serviceClass,
            final Intent intent, final ServiceConnection connection, int flags) {
        final Service service;
        try {
            // A failure to load, instantiate or attach is rethrown unchecked on the calling
            // thread, before anything is posted.
            service = (Service) LApkManager.getClassLoader(context, corePath).loadClass(serviceClass).newInstance();
            // attachBaseContext is protected, hence reflection with setAccessible. Without a base
            // context the Service's Context calls have nothing to delegate to.
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context.getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.onCreate();
                bound.put(connection, new Object[] { service, intent });
                connection.onServiceConnected(new ComponentName(context.getPackageName(), serviceClass),
                        service.onBind(intent));
            }
        });
    }

    // As Android's unbindService: the service ends, the connection is not called
    public static void unBindService(Context context, ServiceConnection connection) {
        // Removing the entry makes a second unbind with the same connection a no-op.
        Object[] entry = bound.remove(connection);
        if (entry != null) {
            Service service = (Service) entry[0];
            service.onUnbind((Intent) entry[1]);
            service.onDestroy();
        }
    }
}
