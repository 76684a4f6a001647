/*
 * Copies the SDK core package named by CORE_NAME into app-private storage and supplies the fixed
 * paths under the files directory's mzwres/updates folder. copyCore reads the package from assets,
 * or else from a raw resource, and writes it to getDestPath through in2out. writeToFile uses
 * in2out the same way. in2out takes ownership of both streams and closes them, so callers never
 * close them.
 */
package com.jaldara.sdk.dynamic.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	/**
	 * The same name is used for the asset lookup and the raw resource lookup in copyCore, so at
	 * least one resource must carry exactly this name.
	 */
	public static String CORE_NAME = "olsdk_core";

	/**
	 * 读取输入流到输出流 <br>
	 * 操作完成后关闭输入流 <br>
	 * 操作完成后关闭输出流
	 * 
	 * @param input
	 * @param output
	 */
	public static void in2out(InputStream input, OutputStream output) throws IOException {
		try {
			// 逐块拷贝数据
			byte[] buff = new byte[1024];
			int len = 0;
			// read returns -1 only at end of stream, and writing just len bytes keeps a short
			// final chunk intact, e.g. 1500 bytes go out as 1024 then 476.
			while ((len = input.read(buff)) != -1) {
				output.write(buff, 0, len);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Both streams are closed even when copying failed; a close failure is only printed,
			// so the other stream still gets closed and the original error still propagates.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 文件到文件拷贝
	 * 
	 * @param srcFile
	 * @param destFile
	 * @throws Throwable
	 */
	public static void writeToFile(String srcFile, String destFile)
			throws Throwable {
		try {
			InputStream input = new FileInputStream(srcFile);
			File fl = new File(destFile);
			File parent = fl.getParentFile();
			// The input is already open here, so a missing source file fails before any directory
			// is made.
			if (!parent.exists()) {
				parent.mkdirs();
			}
			OutputStream output = new FileOutputStream(destFile);
			in2out(input, output);
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * 拷贝核心包到目标路径
	 * 
	 * @param mActivity
	 */
	public static void copyCore(Activity mActivity) throws IOException {
		InputStream input = null;
		try {
			// 获取输入流
			input = mActivity.getAssets().open(CORE_NAME);
				
		} catch (Throwable e) {
			try {
				// assets中不存在时从raw资源获取输入流
				int id = mActivity.getResources().getIdentifier(CORE_NAME,
						"raw", mActivity.getPackageName());
				input = mActivity.getResources().openRawResource(id);
			} catch (Throwable tt) {
				tt.printStackTrace();
				// If neither an asset nor a raw resource can be opened, nothing is copied and the
				// caller gets no exception.
				return;
			}
		}
		
		try {
			// 准备路径
			String destPath = getDestPath(mActivity);
			// 如果父目录不存在则创建
			File destFl = new File(destPath);
			File destParent = destFl.getParentFile();
			if (!destParent.exists()) {
				destParent.mkdirs();
			}
			// 准备输出流
			OutputStream output = new FileOutputStream(destPath);
			// 将数据copy到path中
			in2out(input, output);
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 获取临时下载文件地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getTempPath(Context context) {
		File fakeFile = new File(context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp");
		// mkdirs runs on the temp path itself, so a missing updates directory is created together
		// with a temp directory inside it.
		if (!fakeFile.getParentFile().exists()) {
			fakeFile.mkdirs();
		}
		return context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp.patch";
	}

	/**
	 * 获取目标位置
	 * 
	 * @param context
	 * @return
	 */
	public static String getDestPath(Context context) {
		File fakeFile = new File(context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp");
		if (!fakeFile.getParentFile().exists()) {
			fakeFile.mkdirs();
		}
		return context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/mzw.jar";
	}

	/**
	 * 获取dex加载位置
	 * 
	 * @param context
	 * @return
	 */
	public static String getLoadPath(Context context) {
		File fakeFile = new File(context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp");
		if (!fakeFile.getParentFile().exists()) {
			fakeFile.mkdirs();
		}
		return context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/dexes";
	}

}
