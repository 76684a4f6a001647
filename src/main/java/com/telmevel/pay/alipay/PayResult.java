/*
 * Extracts resultStatus from a semicolon-separated Alipay result string; it stays null when no
 * part carries that prefix.
 */
package com.telmevel.pay.alipay;

// Alipay's answer: resultStatus={..};memo={..};result={..}
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				// 14 is the length of the prefix resultStatus={, so resultStatus={6001} gives
				// 6001.
				resultStatus = part.substring(14, part.lastIndexOf('}'));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
