/*
 * Tests AppInfoUtils against a minimal APK. apk() zips a manifest entry plus empty META-INF
 * entries into a temporary file and points the application's sourceDir at it, so each call
 * replaces the APK the previous call made. A gamechannel_ entry is read as the channel:
 * loadMetaData makes it YTAppService.agent, and without one the agent is default_agent.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.game.sdk.YTAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // An APK with these META-INF entries as the app's sourceDir
    private void apk(String... entries) throws Exception {
        File file = File.createTempFile("app", ".apk");
        file.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry("META-INF/" + entry));
            }
        }
        app.getApplicationInfo().sourceDir = file.getPath();
    }

    @Test
    public void loadMetaDataMarkerOverridesAgent() throws Exception {
        apk("gamechannel_c7");
        AppInfoUtils.loadMetaData(app);
        assertEquals("1001 2001 c7", YTAppService.appId + " " + YTAppService.gameId + " " + YTAppService.agent);
        apk("MANIFEST.MF");
        AppInfoUtils.loadMetaData(app);
        assertEquals("default_agent", YTAppService.agent);
    }

    @Test
    public void readChannelFromApk() throws Exception {
        // No marker gives an empty string. The text after gamechannel_ is taken whole, underscores
        // included, and of two markers the first one written wins.
        apk();
        assertEquals("", AppInfoUtils.readChannelFromApk(app));
        apk("gamechannel_1001");
        assertEquals("1001", AppInfoUtils.readChannelFromApk(app));
        apk("gamechannel_a_b", "gamechannel_z");
        assertEquals("a_b", AppInfoUtils.readChannelFromApk(app));
    }
}
