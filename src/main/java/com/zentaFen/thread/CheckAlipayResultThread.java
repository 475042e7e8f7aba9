/*
 * Verifies an Alipay result string with the server. doCheckingResult posts the string as "data"
 * and starts the request. parse then reports either a fixed success message or a failure message
 * built from the reply's "text" and "code".
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;

import org.json.JSONObject;

public class CheckAlipayResultThread extends BaseThread
{
	private final String KEY_SUCCESS = "success";
	private final String KEY_DATA = "data";
	private final String KEY_MESSAGE = "text";
	private final String KEY_CODE = "code";

	public CheckAlipayResultThread(Context cxt, int reqCode, OnFeedbackListener l)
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
			onSuccess("支付成功");
		}
		else
		{
			String msg = mJSONObj.optString(KEY_MESSAGE);
			String code = mJSONObj.optString(KEY_CODE);
			
			// For example, text "busy" and code "12" give "支付失败:busy(交易状态码:12)"; a missing field
			// becomes an empty string inside the message.
			String result = "支付失败:" + msg + "(交易状态码:" + code + ")";
			
			onFailure(2, result);
		}
		return null;
	}

}
