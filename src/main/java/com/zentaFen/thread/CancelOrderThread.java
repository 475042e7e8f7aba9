/*
 * Cancels an order by sending its serial number, mobile number and reason to the order-cancel
 * endpoint, then reports the result through the listener. doCancelOrder returns early with failure
 * code 1 when there is no network. Otherwise parse passes on a fixed success message, or the
 * server's "text" as failure code 2.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

public class CancelOrderThread extends BaseThread
{
	private final String KEY_SN = "sn";
	/**
	 * Spelled KYE, but it holds the key "mp" under which the mobile number is sent.
	 */
	private final String KYE_MOBILE = "mp";
	private final String KEY_REASON = "reason";

	public CancelOrderThread(Context cxt, int reqCode, OnFeedbackListener l)
	{
		super("apps", "/orders/v121128/OrderCancel.php", null, reqCode, l, cxt);
	}
	
	public void doCancelOrder(String sn, String mobile, String reason)
	{
		if (!NetworkUtils.isNetworkAvailable(getContext()))
		{
			onFailure(1, "没有网络链接！");
			return;
		}

		setNeedCallBack(false);
		
		addParam(KEY_SN, sn);
		addParam(KEY_REASON, reason);
		addParam(KYE_MOBILE, mobile);

		// Only debug builds add test=1; release requests omit it.
		if (ZZCDebug.isDebug())
			addParam("test", "1");
		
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
		// Always returns null: success is reported once through onSuccess here, and the failure
		// details go through onFailure.
		if(mJSONObj != null)
		{
			ZZCDebug.d("取消订单", mJSONObj);
			if(mJSONObj.optBoolean("success"))
			{
				onSuccess("取消订单成功");
			}
			else
			{
				onFailure(2, mJSONObj.optString("text"));
			}
		}

		return null;
	}

}
