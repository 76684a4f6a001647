/*
 * Reads a small text file under the external storage root into memory as UTF-8.
 */
package com.jaldara.sdk.common.utils;

import android.os.Environment;

import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileManagerUtils {

	/** Text of a file under external storage, trimmed; null when it can't be read */
	public static String readFile(String path) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// path is resolved against the external storage root, so "data/x" means <root>/data/x.
			// A missing file or a denied read lands in the catch.
			IOUtils.in2out(new FileInputStream(new File(Environment.getExternalStorageDirectory(), path)), out);
			return out.toString("UTF-8").trim();
		} catch (Throwable e) {
			return null;
		}
	}
}
