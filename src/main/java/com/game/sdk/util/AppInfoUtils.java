/*
 * Fills static identity fields of YTAppService. loadMetaData reads integer app and game ids and a
 * string agent from the manifest meta-data, then replaces the agent with a channel name when
 * readChannelFromApk finds one in the installed APK file. readChannelFromApk scans the APK's zip
 * entries for the first name starting with "META-INF/gamechannel" and returns the text after its
 * first underscore, or an empty string. getUserAgent reads the platform browser user-agent string
 * from a temporary WebView.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.game.sdk.YTAppService;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfoUtils {

    public static String getUserAgent(Context context) {

        // Android expects a WebView to be created and used on the main thread, so callers should
        // run this method there.
        WebView view = new WebView(context);
        view.layout(0, 0, 0, 0);
        WebSettings settings = view.getSettings();
        String userAgent = settings.getUserAgentString();

        Logger.msg(userAgent);

        return userAgent;
    }


    public static void loadMetaData(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo ai;
        try {
            // The channel is read before the meta-data lookup; if the package lookup fails, none
            // of the fields are set.
            String channel = readChannelFromApk(ctx);
            ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing or non-integer key, so an absent id
                // becomes the string "0".
                YTAppService.appId = bundle.getInt("YM_APPID") + "";
                YTAppService.gameId = bundle.getInt("YM_GAMEID") + "";
                YTAppService.agent = bundle.getString("YM_AGENT");

                // A channel packed into the APK overrides the manifest agent
                if (null != channel && !"".equals(channel)) {
                    YTAppService.agent = channel;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String readChannelFromApk(Context mContext) {
        ZipFile zipfile = null;
        try {
            String sourceDir = mContext.getApplicationInfo().sourceDir;// 获取apk源目录
            zipfile = new ZipFile(sourceDir);// 获取zip文件句柄
            Enumeration<? extends ZipEntry> entries = zipfile.entries();// 获取枚举结构
            String zipEntryName = "";
            while (entries.hasMoreElements()) {// 遍历所有目录
                ZipEntry entry = entries.nextElement();
                if (entry.getName().startsWith("META-INF/gamechannel")) {
                    zipEntryName = entry.getName();
                    break;
                }
            }
            // The channel is the part after the first "_" of the marker entry name
            String[] aa = zipEntryName.split("_", 2);
            // For "META-INF/gamechannel_abc_1", the split limit of 2 gives "abc_1"; with no
            // marker, splitting "" gives one element, so "" is returned.
            if (aa != null && aa.length >= 2) {
                return aa[1];
            }
            return "";
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, with the zip already closed by the finally block.
        return "";
    }

}
