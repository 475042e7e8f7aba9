/*
 * Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app, old jar SDK with pay(String)),
 * which cannot be had here. Payment is billing: pay() answers unpaid, the user-cancelled status 6001,
 * unless a test's own call sets another answer for the next payment with answerNextPay(...).
 * Like the SDK, a 9000 answer's result echoes the order string with success="true".
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String nextStatus;
	private static String nextMemo;
	private static String lastOrderInfo;

	/**
	 * The activity is ignored and no payment screen appears, whereas the SDK's pay() opens the
	 * Alipay payment flow from it.
	 */
	public PayTask(Activity activity) {
	}

	/** Sets the status and memo the next pay() call answers (once); without it pay() answers 6001. */
	public static synchronized void answerNextPay(String resultStatus, String memo) {
		nextStatus = resultStatus;
		nextMemo = memo;
	}

	/** The order string the last pay() call was given. */
	public static synchronized String lastOrderInfo() {
		return lastOrderInfo;
	}

	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			lastOrderInfo = orderInfo;
			String status = nextStatus != null ? nextStatus : "6001";
			String memo = nextStatus != null ? nextMemo : "操作已经取消。";
			nextStatus = null;
			nextMemo = null;
			String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
			return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
		}
	}
}
