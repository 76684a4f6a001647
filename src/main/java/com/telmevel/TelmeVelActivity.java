/*
 * The Unity host activity. It publishes itself as the static instance MHChannelSdk reads, and
 * forwards resume, stop and destroy to the channel SDK after the Unity player handles them.
 */
package com.telmevel;

import android.os.Bundle;

import com.telmevel.channelsdk.MHChannelSdk;
import com.unity3d.player.UnityPlayerActivity;

public class TelmeVelActivity extends UnityPlayerActivity {
	private static TelmeVelActivity sInstance;

	public static TelmeVelActivity getInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate; until then getInstance returns null, and a newer instance
		// replaces an older one.
		sInstance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MHChannelSdk.getInstance().onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MHChannelSdk.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MHChannelSdk.getInstance().onDestroy();
	}
}
