/*
 * Helpers every Robolectric test here calls. start() comes first in a test, since it clears the
 * UnityPlayer.messages that answer() later scans, and settle() is the wait loop that answer() and
 * the tests build on. meta() edits the package manager's own copy of the application info, so the
 * app sees the value on its next meta-data lookup.
 */
package com.telmevel;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** What the tests share: the start as Android runs it, the host's meta-data, waiting for background work. */
public class TestSupport {

	/** Starts the server stand-in, then builds, starts and resumes TelmeVelActivity. */
	public static TelmeVelActivity start() throws Exception {
		StandInServer.start();
		UnityPlayer.messages.clear();
		return Robolectric.buildActivity(TelmeVelActivity.class).setup().get();
	}

	/** Sets an application meta-data value as another packaging would: a whole number as an int. */
	public static void meta(String key, String value) throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(pkg).applicationInfo;
		try {
			// "1001" is stored as the int 1001 and "jaldara" as a string, since only a parse
			// failure falls back to putString.
			info.metaData.putInt(key, Integer.parseInt(value));
		} catch (NumberFormatException e) {
			info.metaData.putString(key, value);
		}
	}

	/** Runs the main looper and waits for background work until done is true, for 8 seconds at most. */
	public static boolean settle(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The message of the last UnitySendMessage to that method, waiting for it; null when none came. */
	public static JSONObject answer(final String method) throws Exception {
		final String[] found = new String[1];
		settle(() -> {
			for (String line : UnityPlayer.messages) {
				// A message line is split at its first two spaces: the second word is the method
				// and the rest, spaces included, is the message. The last match wins, though the
				// wait ends at the first match.
				String[] parts = line.split(" ", 3);
				if (parts[1].equals(method)) {
					found[0] = parts[2];
				}
			}
			return found[0] != null;
		});
		return found[0] == null ? null : new JSONObject(found[0]);
	}
}
