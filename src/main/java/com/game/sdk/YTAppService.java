/*
 * Process-wide static strings; each stays null until something assigns it.
 */
package com.game.sdk;

// The app's YT settings, filled by AppInfoUtils.loadMetaData
public class YTAppService {
    public static String appId;
    public static String gameId;
    public static String agent;
}
