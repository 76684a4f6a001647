/*
 * Wraps a core download as a Runnable so it can be handed to a thread or executor. run downloads
 * updatePath for the activity and reports to the listener.
 */
package com.jaldara.sdk.dynamic.command;

import android.app.Activity;

import com.jaldara.sdk.dynamic.UpdateDownloader;
import com.jaldara.sdk.dynamic.UpdateListener;

public class DownloadCommand implements Runnable {

	private String updatePath;
	private Activity activity;
	private UpdateListener listener;

	public DownloadCommand(String updatePath, Activity activity, UpdateListener listener) {
		this.updatePath = updatePath;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		// A fresh UpdateDownloader per run, so no downloader state carries between runs.
		new UpdateDownloader().downloadFile(updatePath, activity, listener);
	}
}
