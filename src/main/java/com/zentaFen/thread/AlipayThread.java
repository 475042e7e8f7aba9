/*
 * Requests Alipay payment parameters for an order. doLoadingPay checks connectivity, adds the
 * fixed pay_id "6", the channel and the order number, then starts the request. On success parse
 * returns the reply's "data" string; otherwise it reports "text" as failure code 2 and returns
 * null.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

public class AlipayThread extends BaseThread
{
	
	public AlipayThread(Context cxt, int reqCode, OnFeedbackListener l)
	{
		super("pay", "/go.php", null, reqCode, l, cxt);
	}
	
	/**
	 * @param orderId 订单 id
	 * @param channel app的渠道id
	 */
	public void doLoadingPay(String orderId, String channel)
	{
		if (!NetworkUtils.isNetworkAvailable(getContext()))
		{
			// With no network the request is never started, and code 1 keeps this case apart from
			// the code 2 that parse uses.
			onFailure(1, "没有网络链接！");
			return;
		}
		setMethod(1);
		setNeedCallBack(false);
		addParam("pay_id", "6");
		addParam("channel", channel);
		addParam("order_sn", orderId);
		doLoading();
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj)
	{
		return (mJSONObj != null && mJSONObj.has("success"));
	}

	@Override
	public Object parse(JSONObject mJSONObj)
	{
		String result = null;
		if(mJSONObj != null)
		{
			if(mJSONObj.optBoolean("success"))
			{
				// optString gives an empty string rather than null when "data" is missing, so a
				// successful reply always returns a non-null string.
				result= mJSONObj.optString("data");
				
				ZZCDebug.d("支付宝", "参数==" + result);
			}	
			else
			{
				String msg = mJSONObj.optString("text");
				onFailure(2, msg);
			}		
		}
		return result;
	}
	
}
