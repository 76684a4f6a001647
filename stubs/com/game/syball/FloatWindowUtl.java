// Stand-in for the 185 SDK's FloatWindowUtl: the float window, here a log line.
package com.game.syball;

import android.app.Activity;
import android.util.Log;

public class FloatWindowUtl {
    private static final FloatWindowUtl sInstance = new FloatWindowUtl();

    public static FloatWindowUtl getIntence() {
        return sInstance;
    }

    public void show(Activity activity, String userid) {
        Log.i("SDK185", "float window for " + userid);
    }
}
