/*
 * Writes a message to logcat at info level under one fixed tag.
 */
package com.game.sdk.util;

import android.util.Log;

public class Logger {
    public static void msg(String msg) {
        Log.i("GameSDK", msg);
    }
}
