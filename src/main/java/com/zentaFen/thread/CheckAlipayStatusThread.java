/*
 * Posts an Alipay result string together with mode=1 to the Alipay respond endpoint. In both
 * outcomes parse relays the reply's "text": as the success result, or as failure code 2 when
 * "success" is false.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;

import org.json.JSONObject;

public class CheckAlipayStatusThread extends BaseThread
{
	private final String KEY_SUCCESS = "success";
	private final String KEY_DATA = "data";
	private final String KEY_MESSAGE = "text";
	private final String KEY_MODE = "mode";
	private final String KEY_CODE = "code";

	public CheckAlipayStatusThread(Context cxt, int reqCode, OnFeedbackListener l)
	{
		super("pay", "/alipayMobile_respond.php", null, reqCode, l, cxt);
	}
	
	/**
	 * 验证支付宝支付结果
	 * @param alixResult String 支付宝的操作结果字串
	 */
	public void doCheckingResult(String alixResult)
	{
		setMethod(2);
		setNeedCallBack(false);
		// mode is sent before data, and its value "1" is the only extra field next to the result
		// string.
		addPostParam(KEY_MODE, "1");
		addPostParam(KEY_DATA, alixResult);
		
		doLoading();
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj)
	{
		return (mJSONObj != null && mJSONObj.has(KEY_SUCCESS));
	}

	@Override
	public Object parse(JSONObject mJSONObj)
	{
		if(mJSONObj.optBoolean(KEY_SUCCESS))
		{
			// The server's text becomes the success result itself, so a reply without "text"
			// yields an empty string rather than a fixed message.
			String msg = mJSONObj.optString(KEY_MESSAGE);
			onSuccess(msg);
		}
		else
		{
			String msg = mJSONObj.optString(KEY_MESSAGE);
			onFailure(2, msg);
		}
		return null;
	}

}
