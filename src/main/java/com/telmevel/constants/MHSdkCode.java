/*
 * Integer result codes that the payment and share bridges report to Unity: zero means success, and
 * negative values mean failure.
 */
package com.telmevel.constants;

public class MHSdkCode {
	public static final int CODE_OK = 0;
	// 用户取消
	public static final int CODE_CANCEL = -2;
	public static final int CODE_SERVER_CHECK = -3;
	// 应用未安装
	public static final int CODE_APP_NOT_INSTALLED = -4;
	// 其它错误
	public static final int CODE_ERROR = -1;

	public static void main(String[] args) {}
}
