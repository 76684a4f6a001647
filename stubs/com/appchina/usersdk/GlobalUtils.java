// Stand-in for AppChina's GlobalUtils: shows a Toast.
package com.appchina.usersdk;

import android.content.Context;
import android.widget.Toast;

public class GlobalUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
