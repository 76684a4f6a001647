/*
 * Reads app identity values from the manifest meta-data and package info. It also finds the
 * versionCode of the core file, either the one in place or the copy shipped in assets. Every
 * lookup swallows failures and falls back to "" or 0, so callers read 0 as no core.
 */
package com.jaldara.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;

public class MzwSDKManagerUtils {

	/**
	 * A missing key yields "". A missing metaData bundle is null, so the chained get throws and
	 * the catch also gives "".
	 */
	private static String getMetaData(Context context, String key) {
		try {
			Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(key);
			// toString covers numeric meta-data values, which the bundle holds as Integer rather
			// than String.
			return value == null ? "" : value.toString();
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "MZWAPPKEY");
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "MH_CHANNEL");
	}

	// This packaging names no cps
	public static String getCps(Context context) {
		return "";
	}

	public static boolean isDebug(Context context) {
		// Reads the debuggable bit of the application flags.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
			return 0;
		}
	}

	/** Version of the core in place, 0 when there is none */
	public static int getSDKVersion(Context context) {
		// IOUtils.getDestPath names where the core is placed; with no file there getArchiveVersion
		// gives 0.
		return getArchiveVersion(context, IOUtils.getDestPath(context));
	}

	/** Version of the core shipped in assets, 0 when there is none */
	public static int getAssetsVersion(Context context) {
		try {
			// The asset is copied into the cache dir because getPackageArchiveInfo needs a file
			// path, not a stream. Each call overwrites that copy.
			File file = new File(context.getCacheDir(), IOUtils.CORE_NAME);
			IOUtils.in2out(context.getAssets().open(IOUtils.CORE_NAME), new FileOutputStream(file));
			return getArchiveVersion(context, file.getPath());
		} catch (Throwable e) {
			return 0;
		}
	}

	private static int getArchiveVersion(Context context, String path) {
		// getPackageArchiveInfo yields null for an absent or unparsable file, which becomes 0.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		return info == null ? 0 : info.versionCode;
	}
}
