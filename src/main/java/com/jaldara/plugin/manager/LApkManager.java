/*
 * Caches a single DexClassLoader over the core file, parented to the app's class loader, for every
 * caller in the process.
 */
package com.jaldara.plugin.manager;

import android.content.Context;

import com.jaldara.sdk.dynamic.utils.IOUtils;

import dalvik.system.DexClassLoader;

public class LApkManager {

    private static DexClassLoader loader;

    // One loader over the core, kept until a new core is put in place
    public static synchronized ClassLoader getClassLoader(Context context, String corePath) {
        // corePath is read only on the first call; later paths are ignored until clearApk resets
        // the cache.
        if (loader == null) {
            loader = new DexClassLoader(corePath, IOUtils.getLoadPath(context), null, context.getClassLoader());
        }
        return loader;
    }

    public static synchronized void clearApk() {
        loader = null;
    }
}
