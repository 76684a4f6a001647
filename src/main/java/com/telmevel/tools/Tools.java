/*
 * Static Android helpers that keep no state: a long toast, a blocking HTTP GET that returns the
 * whole body, and one application meta-data entry as text. The last two report failure as null
 * rather than throwing.
 */
package com.telmevel.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Tools {

	public static void makeLongToast(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}

	// The body of the answer, or null when the request fails
	public static String sendHTTPGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// An HTTP error status makes getInputStream throw, so it ends in the catch and gives
			// null, the same as a network failure.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	// An application meta-data value as a String
	public static String getMetaData(Activity activity, String key) {
		try {
			Object value = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(key);
			// Meta-data values come back typed, so an int entry 1001 gives "1001".
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
