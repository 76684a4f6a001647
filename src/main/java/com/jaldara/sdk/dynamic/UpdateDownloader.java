/*
 * Streams updatePath into the temp path. Unless stopped, it checks the file's MD5 against the
 * loaded config and copies it to the dest path the service is bound from. The static stopped flag
 * is shared by all downloads: downloadFile clears it on entry and stop sets it. The listener gets
 * onStart first, then onProgress per chunk, then exactly one of onError, onStop or onComplete.
 */
package com.jaldara.sdk.dynamic;

import android.content.Context;
import android.util.Log;

import com.jaldara.plugin.manager.LApkManager;
import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateDownloader {

	/**
	 * Static, so stop() ends whichever download is running, and any new downloadFile call clears
	 * the flag again.
	 */
	private static AtomicBoolean stopped = new AtomicBoolean(false);

	public static void stop() {
		stopped.set(true);
	}

	public void downloadFile(final String updatePath, final Context context, final UpdateListener updateListener) {
		stopped.set(false);
		if (updateListener != null) {
			updateListener.onStart();
		}
		boolean error = false;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		String tempPath = IOUtils.getTempPath(context);
		String destPath = IOUtils.getDestPath(context);
		DynamicConfig config = DynamicHandler.dynamicConfig;
		// Read once at the start. If dynamicConfig is null at that moment, expectedMd5 is null and
		// verification always fails.
		String expectedMd5 = config != null ? config.getMd5_val() : null;
		try {
			URL url = new URL(updatePath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			inputStream = conn.getInputStream();
			// getContentLength returns -1 when the server sends no length, and that -1 is passed
			// to onProgress as the total.
			long length = conn.getContentLength();
			outputStream = new FileOutputStream(tempPath);
			long len = 0l;
			byte[] buff = new byte[1024];
			int n = 0;
			// Stops when a new init replaced the context or the download was cancelled
			while (DynamicHandler.context == context && !stopped.get()) {
				n = inputStream.read(buff);
				if (n == -1) {
					break;
				}
				outputStream.write(buff, 0, n);
				len += n;
				Log.i("mzw_progress", "len:" + len + ",flag:" + stopped.get());
				if (updateListener != null && !stopped.get()) {
					updateListener.onProgress(len, length);
				}
			}
			// Leaving the loop with n != -1 and stopped still false means the context changed, and
			// that case becomes an error. A cancelled download leaves without throwing and reaches
			// onStop below.
			if (n != -1 && !stopped.get()) {
				throw new IOException("download left unfinished for a new init");
			}
		} catch (Throwable e) {
			error = true;
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (error) {
			if (updateListener != null) {
				updateListener.onError();
			}
		} else {
			try {
				// A stop() arriving after the loop ends still counts: the file stays in temp and
				// is not installed.
				if (stopped.get()) {
					if (updateListener != null) {
						updateListener.onStop();
					}
				} else {
					// The copy to dest and LApkManager.clearApk happen only after the hash
					// matches.
					if (!matchesMd5(tempPath, expectedMd5)) {
						throw new IOException("md5 mismatch for downloaded file");
					}
					IOUtils.writeToFile(tempPath, destPath);
					LApkManager.clearApk();
					if (updateListener != null) {
						updateListener.onComplete();
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				if (updateListener != null) {
					updateListener.onError();
				}
			}
		}
	}

	/**
	 * Null or blank expected returns false without reading the file. Otherwise it hashes the file
	 * in 8 KB chunks, writes each byte as two lowercase hex digits (32 characters in all) and
	 * compares that with the trimmed expected value, ignoring case.
	 */
	private static boolean matchesMd5(String path, String expected) throws IOException, NoSuchAlgorithmException {
		if (expected == null || expected.trim().length() == 0) {
			return false;
		}
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(path);
		try {
			byte[] buff = new byte[8192];
			int n;
			while ((n = in.read(buff)) != -1) {
				digest.update(buff, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString().equalsIgnoreCase(expected.trim());
	}
}
