/*
 * Checks that MiPush.initPush logs, under mipush-regid, a non-empty reg id. That id must equal the
 * one MiPushClient returns after registering with the id and key passed here, and no reg id may
 * exist beforehand.
 */
package com.telmevel.push;

import static org.junit.Assert.*;

import com.telmevel.TelmeVelActivity;
import com.telmevel.TestSupport;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MiPushTest {

	@Test
	public void initPushLogsTheRegIdOfTheIdAndKeyWithoutMi() throws Exception {
		TelmeVelActivity activity = TestSupport.start();
		assertNull(MiPushClient.getRegId(activity));
		MiPush.initPush(activity);
		String logged = ShadowLog.getLogsForTag("mipush-regid").get(0).msg;
		MiPushClient.registerPush(activity, "2882303761517400865", "5381740086465");
		assertEquals(MiPushClient.getRegId(activity), logged);
		assertFalse(logged.isEmpty());
	}
}
