/*
 * Tests MHChannelSdk against several channels chosen by MH_CHANNEL meta-data; the first test sets
 * none. Each test starts the activity and calls init and login on the shared instance, then pay,
 * switchAccount or lifecycle calls. It reads the outcome from the UnityPlayer messages, the
 * GameSDK logs, toasts, or probe's static payData.
 */
package com.telmevel.channelsdk;

import static com.telmevel.TestSupport.answer;
import static com.telmevel.TestSupport.meta;
import static com.telmevel.TestSupport.settle;
import static com.telmevel.TestSupport.start;
import static org.junit.Assert.*;

import com.telmevel.channelsdk.channel.probe;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MHChannelSdkTest {
    /**
     * The price 600 reaches PayData unchanged, while yanmen logs it as 6.
     */
    private static final String PAY = "{\"price\":600,\"productId\":\"p1\",\"productName\":\"Gold\",\"zoneId\":\"z1\","
            + "\"roleId\":\"r1\",\"roleName\":\"Ann\",\"userId\":\"u1\",\"extra1\":\"x\"}";
    private final MHChannelSdk sdk = MHChannelSdk.getInstance();

    @Test
    public void yibawuInitLoginPaySwitch() throws Exception {
        start();
        sdk.init("Game");
        assertEquals(0, answer("mhChannelSdkInitReturn").getInt("code"));
        sdk.login();
        JSONObject login = answer("mhChannelSdkLoginReturn");
        assertEquals(0, login.getInt("code"));
        assertFalse(login.getString("openId").isEmpty() || login.getString("token").isEmpty());
        sdk.pay(PAY);
        assertEquals(0, answer("mhChannelSdkPayReturn").getInt("code"));
        sdk.switchAccount();
        assertEquals(0, answer("mhChannelSdkLogoutReturn").getInt("code"));
        // isSupportExit is false for this channel and for probe, and true for yanmen and
        // yingyonghui.
        assertFalse(sdk.isSupportExit());
    }

    @Test
    public void payJsonAndMissingMethods() throws Exception {
        meta("MH_CHANNEL", "probe");
        start();
        // Cleared after start so that only what the SDK calls below log is checked at the end.
        ShadowLog.clear();
        sdk.init("Game");
        sdk.login();
        sdk.onResume();
        assertFalse(sdk.isSupportExit());
        sdk.pay(PAY);
        PayData d = probe.payData;
        assertEquals(600, d.getPrice());
        assertEquals("p1 Gold z1 r1 Ann u1 x", String.join(" ", d.getProductId(), d.getProductName(), d.getZoneId(),
                d.getRoleId(), d.getRoleName(), d.getUserId(), d.getExtra1()));
        // probe has no login or onResume, and its initSDK sends nothing, so neither a Unity
        // message nor an MHChannelSdk log may appear.
        assertTrue(UnityPlayer.messages.isEmpty() && ShadowLog.getLogsForTag("MHChannelSdk").isEmpty());
    }

    @Test
    public void yanmenLoginPayLifecycle() throws Exception {
        meta("MH_CHANNEL", "yanmen");
        start();
        sdk.init("Game");
        sdk.login();
        assertEquals("ym1001_default_agent", answer("mhChannelSdkLoginReturn").getString("openId"));
        // Cleared so the list holds just the pay, onStop and onResume lines, in that order.
        ShadowLog.clear();
        sdk.pay(PAY);
        sdk.onStop();
        sdk.onResume();
        assertEquals("[pay 6 Gold: unpaid, float view removed, float view shown]",
                ShadowLog.getLogsForTag("GameSDK").stream().map(i -> i.msg).collect(Collectors.toList()).toString());
        // yanmen leaves the order unpaid and sends Unity no pay answer.
        assertFalse(UnityPlayer.messages.toString().contains("mhChannelSdkPayReturn"));
        assertTrue(sdk.isSupportExit());
    }

    @Test
    public void yingyonghuiLogin() throws Exception {
        meta("MH_CHANNEL", "yingyonghui");
        start();
        sdk.init("Game");
        // init and login each show a toast, waited for through settle.
        assertTrue(settle(() -> "应用汇".equals(ShadowToast.getTextOfLatestToast())));
        sdk.login();
        assertTrue(settle(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(answer("mhChannelSdkLoginReturn").getString("openId").startsWith("yyh"));
        assertTrue(sdk.isSupportExit());
    }
}
