/*
 * Tests the jaldara channel end to end. start() can point the standin.dir property at a temporary
 * folder holding a copy of mzw_core.jar and a given init_config1.0.1.php. It turns wifi on when
 * asked, selects the channel through MH_CHANNEL meta-data, then starts the activity and calls init
 * and login. The tests read the login answer sent to Unity, the core's log lines and toasts, and
 * exercise a forced update of the core, which checks its md5 and, off wifi, asks first. restore()
 * puts back the property value read at construction.
 */
package com.telmevel.channelsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.jaldara.sdk.common.utils.StringManagerUtils;
import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.core.callback.MzwPostGiftCodeCallback;
import com.jaldara.sdk.dynamic.utils.IOUtils;
import com.telmevel.TelmeVelActivity;
import com.telmevel.TestSupport;
import com.telmevel.tools.Tools;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class JaldaraTest {
	/**
	 * The toast text every failed init is expected to show.
	 */
	private static final String FAILED = "初始化失败，请退出重试";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Read when the test object is built, before any test changes the property; it is stubs/www
	 * when the property is unset.
	 */
	private final String dir = System.getProperty("standin.dir", "stubs/www");

	@After
	public void restore() {
		System.setProperty("standin.dir", dir);
	}

	/** Serves config (null: the stand-in's own data), sets the network, starts, inits and logs in with jaldara. */
	private TelmeVelActivity start(String config, boolean wifi) throws Exception {
		if (config != null) {
			File www = folder.newFolder();
			// Only the config differs from the default folder; the core jar is the same file.
			Files.copy(Paths.get(dir, "mzw_core.jar"), www.toPath().resolve("mzw_core.jar"));
			Files.write(www.toPath().resolve("init_config1.0.1.php"), config.getBytes("UTF-8"));
			System.setProperty("standin.dir", www.getPath());
		}
		if (wifi) {
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity"))
					.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
							ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		}
		TestSupport.meta("MH_CHANNEL", "jaldara");
		TelmeVelActivity activity = TestSupport.start();
		MHChannelSdk.getInstance().init("Game");
		MHChannelSdk.getInstance().login();
		return activity;
	}

	/**
	 * The default config with its force flag turned from 0 to 1, so init updates the core before
	 * login can succeed.
	 */
	private static String forced() throws Exception {
		return new String(Files.readAllBytes(Paths.get("stubs/www/init_config1.0.1.php")), "UTF-8")
				.replace("\"force\":0", "\"force\":1");
	}

	private static String logs(String tag) {
		String all = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Each message ends with a newline, so a contains check can span lines, as doLogout
			// followed by doUpdateAuto 1 does below.
			all += item.msg + "\n";
		}
		return all;
	}

	@Test
	public void initLoginAndCoreCalls() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3");
		start(null, false);
		JSONObject login = TestSupport.answer("mhChannelSdkLoginReturn");
		// The token is the key mzw_example_key, a dot, and the MD5 of the key followed by the
		// ANDROID_ID a1b2c3 set above. The user looked up with that token must be the one login
		// answered.
		String token = "mzw_example_key." + StringManagerUtils.getMd5("mzw_example_keya1b2c3", "UTF-8");
		JSONObject user = new JSONObject(Tools.sendHTTPGet("http://sdk.jaldara.com/oauth2/getuser.php?token="
				+ token)).getJSONObject("user");
		assertEquals(0, login.getInt("code"));
		assertEquals(user.getString("uid"), login.getString("openId"));
		assertTrue(logs("MzwService").contains("doInit [1, 2, 3] [1, 2] http://sdk.jaldara.com 1"));

		// A price of 600 becomes money=6.0 in the order, so the price is given in hundredths.
		MHChannelSdk.getInstance().pay("{\"price\":600,\"productId\":\"p1\",\"productName\":\"Gems\"}");
		assertTrue(logs("pay success-----back with client----").contains("code:0--------order:MzwOrder [money=6.0"));
		MzwSdkController core = MzwSdkController.getInstance();
		core.doLogout();
		core.doUpdateAuto(1);
		assertTrue(logs("MzwService").contains("doLogout\ndoUpdateAuto 1"));
		final String[] gift = new String[1];
		MzwPostGiftCodeCallback callback = new MzwPostGiftCodeCallback() {
			public void onResult(int code, String msg) {
				gift[0] = code + " " + msg;
			}
		};
		core.doPostGiftCode("G1", callback);
		assertEquals("0 gift code G1 not redeemed", gift[0]);
		// After destory the callback is not invoked, so gift still holds the G1 answer.
		core.destory();
		core.doPostGiftCode("G2", callback);
		assertEquals("0 gift code G1 not redeemed", gift[0]);
	}

	@Test
	public void noConfigFailsInit() throws Exception {
		// With no config in the empty folder, init fails and shows the toast.
		System.setProperty("standin.dir", folder.newFolder().getPath());
		start(null, false);
		assertTrue(TestSupport.settle(() -> FAILED.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void forcedUpdateOnWifiChecksMd5() throws Exception {
		// A 0 put before the md5 value makes it mismatch, and the next start empties it. Only the
		// unchanged config lets login succeed, and it leaves a core at getDestPath equal byte for
		// byte to the default one.
		start(forced().replace("\"md5_val\":\"", "\"md5_val\":\"0"), true);
		assertTrue(TestSupport.settle(() -> FAILED.equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
		start(forced().replaceAll("\"md5_val\":\"\\w+", "\"md5_val\":\""), true);
		assertTrue(TestSupport.settle(() -> FAILED.equals(ShadowToast.getTextOfLatestToast())));
		TelmeVelActivity activity = start(forced(), true);
		assertEquals(0, TestSupport.answer("mhChannelSdkLoginReturn").getInt("code"));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/www/mzw_core.jar")),
				Files.readAllBytes(Paths.get(IOUtils.getDestPath(activity))));
		// a full disk fails the copy of the new core
		assertThrows(IOException.class, () -> IOUtils.writeToFile(IOUtils.getDestPath(activity), "/dev/full"));
	}

	@Test
	public void forcedUpdateOffWifiAsks() throws Exception {
		final TelmeVelActivity first = start(forced(), false);
		assertTrue(TestSupport.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Refusing the download finishes the first activity. The second start must show a new
		// dialog, compared by identity, and accepting it downloads the core and logs in.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(TestSupport.settle(() -> first.isFinishing()));
		start(forced(), false);
		assertTrue(TestSupport.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(0, TestSupport.answer("mhChannelSdkLoginReturn").getInt("code"));
	}

	@Test
	public void loginFailures() throws Exception {
		TestSupport.meta("MZWAPPKEY", "&"); // the token goes into the look-up's URL unencoded
		start(null, false);
		JSONObject login = TestSupport.answer("mhChannelSdkLoginReturn");
		assertEquals(-1, login.getInt("code"));
		assertEquals("token missing", login.getString("msg"));
		// the core's code 6: an error during log-in
		UnityPlayer.messages.clear();
		// The private mChannel and its mHandler are reached by reflection, and the message is
		// handled directly rather than through the looper. Its obj text becomes the answer's msg.
		Handler handler = ReflectionHelpers.getField(ReflectionHelpers.getField(MHChannelSdk.getInstance(), "mChannel"), "mHandler");
		handler.handleMessage(Message.obtain(handler, 2, 6, 0, "network error"));
		assertEquals("network error", TestSupport.answer("mhChannelSdkLoginReturn").getString("msg"));
	}
}
