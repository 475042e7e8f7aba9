/*
 * Callback for an asynchronous request; the requestCode lets one listener tell several requests
 * apart.
 */
package com.zentaFen.interfaceo;

/**
 * 请求结果回调：requestCode 为发起请求时传入的请求码。
 */
public interface OnFeedbackListener {

	/**
	 * The type of resultObj depends on the request.
	 */
	void onSuccess(int requestCode, Object resultObj);

	void onFailure(int requestCode, int resultCode, Object resultObj);
}
