// Stand-in for Alipay's PayTask: checks the order is signed, logs it and answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private static String status;

	public PayTask(Activity activity) {
	}

	// Only tests call this: the resultStatus of the next pays (null: unpaid)
	public static void setResultStatus(String resultStatus) {
		status = resultStatus;
	}

	public String pay(String orderInfo) {
		Log.i("PayTask", orderInfo);
		boolean signed = orderInfo.matches("(?s).*&sign=\"[^\"]+\".*&sign_type=\"\\w+\".*");
		// No payment screen opens; Alipay's PayTask runs the payment before answering.
		return "resultStatus={" + (status != null ? status : signed ? "6001" : "4000") + "};memo={"
				+ (signed ? "not paid" : "order not signed") + "};result={}";
	}
}
