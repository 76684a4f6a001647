/*
 * Drives TelmeVelActivity from a script of one command per line. meta, wifi, install and click
 * change the device, and any other line calls a public method by reflection. After each line it
 * pumps the main looper until 800 ms pass with no new Unity message, log or toast, or 8 s in all,
 * printing each one as it appears. The fields remember what was already printed, so showNews
 * prints each item once.
 */
package com.telmevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The example: plays Unity's part. Starts TelmeVelActivity as Android would, then runs the calls file
 * (-Dcalls=FILE) line by line, printing what Unity receives and what the app logs. Run: mvn -q test -Dtest=UnityHost -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	private TelmeVelActivity activity;
	private int toasts;
	/**
	 * This is the last dialog printed, and click presses its buttons, so a click before any dialog
	 * has shown throws NullPointerException.
	 */
	private AlertDialog dialog;
	private int logs;

	@Test
	public void run() throws Exception {
		activity = TestSupport.start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
			String[] words = line.trim().split("\\s+");
			// Blank lines and lines whose first word starts with # are skipped.
			if (line.trim().isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			Object result = call(words);
			long quiet = System.currentTimeMillis();
			int seen = -1;
			// quiet moves forward whenever the count changes, and seen starts at -1 so the first
			// pass counts as a change. For example, a message 300 ms after the call ends the wait
			// near 1100 ms. Dialogs are not counted, so a dialog alone does not extend the wait.
			for (long end = quiet + 8000; System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 800;) {
				// A done check that is always true makes settle idle the main looper once and
				// return without sleeping.
				TestSupport.settle(() -> true);
				showNews();
				int now = UnityPlayer.messages.size() + ShadowLog.getLogs().size() + toasts;
				if (now != seen) {
					seen = now;
					quiet = System.currentTimeMillis();
				}
				Thread.sleep(50);
			}
			if (result != null) {
				System.out.println("=> " + result);
			}
		}
	}

	private void showNews() {
		for (; logs < ShadowLog.getLogs().size(); logs++) {
			ShadowLog.LogItem item = ShadowLog.getLogs().get(logs);
			System.out.println("Log " + item.tag + ": " + item.msg);
		}
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		if (latest != null && latest != dialog) {
			dialog = latest;
			System.out.println("Dialog: " + shadowOf(latest).getTitle() + ": " + shadowOf(latest).getMessage());
		}
	}

	private Object call(String[] words) throws Exception {
		switch (words[0]) {
			case "meta":
				TestSupport.meta(words[1], words[2]);
				return null;
			case "wifi":
				int type = words[1].equals("on") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
				shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
						ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
				return null;
			case "install":
				PackageInfo info = new PackageInfo();
				info.packageName = words[1];
				info.applicationInfo = new ApplicationInfo();
				info.applicationInfo.packageName = words[1];
				shadowOf(activity.getPackageManager()).installPackage(info);
				return null;
			case "click":
				dialog.getButton(words[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
				return null;
			default:
				Class<?> owner = Class.forName(words[0]);
				for (Method method : owner.getMethods()) {
					// words[0] is a class name and words[1] a method name. The first public method
					// with that name and one parameter per remaining word is called; for example,
					// com.telmevel.channelsdk.MHChannelSdk init Game becomes getInstance() and
					// then init("Game").
					if (method.getName().equals(words[1]) && method.getParameterCount() == words.length - 2) {
						Object target = null;
						if (!Modifier.isStatic(method.getModifiers())) {
							// For an instance method, the target comes from the first public
							// method named getInstance, called with null words. So only Context
							// parameters (given the activity) or String parameters (given null)
							// work there.
							Method getInstance = Arrays.stream(owner.getMethods()).filter(m -> m.getName().equals("getInstance")).findFirst().get();
							target = getInstance.invoke(null, args(getInstance.getParameterTypes(), new String[getInstance.getParameterCount()]));
						}
						return method.invoke(target, args(method.getParameterTypes(), Arrays.copyOfRange(words, 2, words.length)));
					}
				}
				throw new NoSuchMethodException(String.join(" ", words));
		}
	}

	/** Converts the words to the parameters' types; a missing word, where a Context is wanted, is the activity. */
	private Object[] args(Class<?>[] types, String[] words) {
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			// A split line holds no empty word, so two double quotes stand for the empty string.
			String word = "\"\"".equals(words[i]) ? "" : words[i];
			Class<?> type = types[i];
			// A Context parameter still takes a word's place in the count, though that word is
			// ignored.
			if (Context.class.isAssignableFrom(type)) {
				args[i] = activity;
			} else if (type == int.class) {
				args[i] = Integer.parseInt(word);
			} else if (type == long.class) {
				args[i] = Long.parseLong(word);
			} else if (type == double.class) {
				args[i] = Double.parseDouble(word);
			} else if (type == boolean.class) {
				args[i] = Boolean.parseBoolean(word);
			} else if (type.isInterface() && "callback".equals(word)) {
				// An interface parameter given the word callback gets a proxy that prints each
				// call with its arguments. hashCode answers 0, toString answers callback, and
				// every other method answers null.
				args[i] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, values) -> {
					System.out.println("callback " + type.getSimpleName() + "." + method.getName() + " " + Arrays.toString(values));
					return method.getName().equals("hashCode") ? 0 : method.getName().equals("toString") ? "callback" : null;
				});
			} else {
				args[i] = word;
			}
		}
		return args;
	}
}
