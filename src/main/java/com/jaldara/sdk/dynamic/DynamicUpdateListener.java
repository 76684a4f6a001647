/*
 * Bridges core-download events to the init callback. An error or a stop ends init with code 0 and
 * a null message. Completion resumes init through DynamicHandler.callEnd with the same activity,
 * callback and connection.
 */
package com.jaldara.sdk.dynamic;

import android.app.Activity;
import android.content.ServiceConnection;

import com.jaldara.sdk.core.callback.MzwInitCallback;

/** A forced update: init goes on once the new core is in place, and fails without it */
public class DynamicUpdateListener implements UpdateListener {

	private Activity activity;
	private MzwInitCallback callback;
	private ServiceConnection serviceConnection;

	public DynamicUpdateListener(Activity activity, MzwInitCallback callback, ServiceConnection serviceConnection) {
		this.activity = activity;
		this.callback = callback;
		this.serviceConnection = serviceConnection;
	}

	/**
	 * Start and progress events are ignored, so no download progress reaches the caller.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(long progress, long total) {
	}

	@Override
	public void onError() {
		callback.onResult(0, null);
	}

	@Override
	public void onStop() {
		callback.onResult(0, null);
	}

	@Override
	public void onComplete() {
		DynamicHandler.callEnd(activity, callback, null, serviceConnection);
	}
}
