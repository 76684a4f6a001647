/*
 * Runs SDK start-up off the UI thread: loads the remote configuration, decides whether an update
 * must be downloaded first, then makes sure the core file exists at the dest path and binds the
 * service from it. A forced update downloads at once on Wi-Fi, or after the user confirms on other
 * networks, with a DynamicUpdateListener built from the callback and connection. A non-forced one
 * goes straight to callEnd, which also starts a background download on Wi-Fi. The static context
 * and dynamicConfig are shared with UpdateDownloader, which stops writing once context is replaced
 * by a newer init.
 */
package com.jaldara.sdk.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.util.Log;

import com.jaldara.plugin.LPluginOpener;
import com.jaldara.sdk.common.utils.MzwSDKManagerUtils;
import com.jaldara.sdk.common.utils.StringManagerUtils;
import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.dynamic.command.DownloadCommand;
import com.jaldara.sdk.dynamic.utils.HttpUtils;
import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DynamicHandler {

	public final static String TAG = DynamicHandler.class.getSimpleName();

	/**
	 * Replaced on every initConfig. UpdateDownloader compares against it by reference to stop a
	 * download that belongs to an earlier init.
	 */
	public static Context context;

	/**
	 * A cached pool, so the config load and any downloads each get a thread and do not queue
	 * behind one another.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	public static DynamicConfig dynamicConfig;

	public static void initConfig(MzwInitCallback callback, Activity mActivity, ServiceConnection serviceConnection) {
		// Cleared so that code reading dynamicConfig before the new load finishes sees null rather
		// than the previous result.
		dynamicConfig = null;
		DynamicHandler.context = mActivity;
		executor.execute(new InitConfigCommand(mActivity, callback, serviceConnection));
	}

	/**
	 * Non-forced: binds at once through callEnd and passes updatePath along. Forced: binding is
	 * left to the download listener, and the download needs Wi-Fi or user confirmation first.
	 */
	private static void update(boolean force, final String updatePath, final Activity activity,
			final MzwInitCallback callback, final ServiceConnection serviceConnection) {
		if (!force) {
			callEnd(activity, callback, updatePath, serviceConnection);
		} else {
			if (HttpUtils.isWifiEnable(activity)) {
				// Runs synchronously, so InitConfigCommand's thread is held until the file is
				// fetched and verified.
				download(updatePath, activity, new DynamicUpdateListener(activity, callback, serviceConnection));
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showConfirmDialog(activity, updatePath,
								new DynamicUpdateListener(activity, callback, serviceConnection));
					}
				});
			}
		}
	}

	private static void download(String updatepath, Activity activity, UpdateListener listener) {
		UpdateDownloader downloader = new UpdateDownloader();
		downloader.downloadFile(updatepath, activity, listener);
	}

	/**
	 * The dialog cannot be cancelled, so the user must choose. Confirming starts a DownloadCommand
	 * on the executor; cancelling finishes the activity.
	 */
	public static void showConfirmDialog(final Activity activity, final String updatepath,
			final UpdateListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("有部分内容需要更新，您当前为非WIFI网络，是否确定更新？");
		builder.setTitle("提示");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				executor.execute(new DownloadCommand(updatepath, activity, listener));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	public static void cancelDownload() {
		UpdateDownloader.stop();
	}

	/**
	 * Copies the core from assets when the dest file is missing or the assets version is newer
	 * than the running one. For example, assets 5 against running 4 copies, while 4 against 4
	 * keeps the file. Any Throwable reports code 0 to the callback.
	 */
	public static void callEnd(final Activity mActivity, MzwInitCallback mCallback, final String updatepath,
			ServiceConnection serviceConnection) {
		try {
			String dest = IOUtils.getDestPath(mActivity);
			File file = new File(dest);
			if (!file.exists()) {
				IOUtils.copyCore(mActivity);
			}
			int assetsVersion = MzwSDKManagerUtils.getAssetsVersion(mActivity);
			int runningVersion = MzwSDKManagerUtils.getSDKVersion(mActivity);
			Log.i(TAG, "assetsVersion-->" + assetsVersion + ";runningVersion-->" + runningVersion);
			if (assetsVersion > runningVersion) {
				IOUtils.copyCore(mActivity);
			}
			bindService(mActivity, serviceConnection);
			// The auto-update check is posted to the UI thread after binding has been requested.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (MzwSdkController.getUPDATE_AUTO() == MzwSdkController.UPDATE_AUTO_YES) {
						MzwSdkController.getInstance().doUpdateAuto(MzwSdkController.getUPDATE_ISFORCED());
					}
				}
			});
			// Uses a null listener, so no progress or result is reported. The InitConfigCommand
			// path that skips updates passes null for updatepath, so nothing is downloaded there.
			if (!TextUtils.isEmpty(updatepath) && HttpUtils.isWifiEnable(mActivity)) {
				executor.execute(new DownloadCommand(updatepath, mActivity, null));
			}
		} catch (Throwable e) {
			e.printStackTrace();
			mCallback.onResult(0, null);
		}
	}

	/**
	 * The intent action and the class name given to LPluginOpener are the same service name, and
	 * the intent is limited to this app's package. The plugin path is the dest path that callEnd
	 * just prepared.
	 */
	private static void bindService(Activity mActivity, ServiceConnection serviceConnection) {
		Intent intent = new Intent();
		intent.setAction("com.jaldara.sdk.service.MzwService");
		intent.setPackage(mActivity.getPackageName());
		LPluginOpener.bindService(mActivity, IOUtils.getDestPath(mActivity), "com.jaldara.sdk.service.MzwService",
				intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Every path that does not hand off to update or callEnd ends at the code-0 callback: a null
	 * config or any thrown error.
	 */
	private static class InitConfigCommand implements Runnable {

		private Activity mActivity;
		private MzwInitCallback mCallback;
		private ServiceConnection serviceConnection;

		public InitConfigCommand(Activity mActivity, MzwInitCallback mCallback, ServiceConnection serviceConnection) {
			this.mActivity = mActivity;
			this.mCallback = mCallback;
			this.serviceConnection = serviceConnection;
		}

		@Override
		public void run() {
			try {
				dynamicConfig = HttpUtils.loadConfig(mActivity);
				if (dynamicConfig != null) {
					// Copied into the controller before any binding, so doInit has the values when
					// the connection arrives.
					MzwSdkController.setChannels(dynamicConfig.getPayChannel());
					MzwSdkController.setMenus(dynamicConfig.getInit_icon());
					MzwSdkController.setWebsite(dynamicConfig.getWebsite());
					MzwSdkController.setConfig_extern(dynamicConfig.getConfig_extern());
					String updatePath = dynamicConfig.getUpdatepath();
					// Updates are skipped in debug builds, except for this app key
					if (!StringManagerUtils.isNull(updatePath) && (MzwSDKManagerUtils.getAppKey(mActivity)
							.equals("APP_KEY_PLACEHOLDER") || !MzwSDKManagerUtils.isDebug(mActivity))) {
						update(dynamicConfig.isForce(), updatePath, mActivity, mCallback, serviceConnection);
						return;
					}

					// Reached when updatepath is empty or a debug-build update is skipped.
					callEnd(mActivity, mCallback, null, serviceConnection);
					return;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			mCallback.onResult(0, null);
		}
	}
}
