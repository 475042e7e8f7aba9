/*
 * Submits an order over HTTPS as a POST whose fields come from an OrderingFParam, attaching the
 * account's cookie before the request goes out. An empty parameter set is rejected up front with
 * failure code 2. On success parse returns a map with the order serial number from "data" and,
 * when present, the server's "msg". On rejection it reports "data" as the failure message.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.OrderingFParam;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

public class CommitOrderFThread extends BaseThread 
{
	public static final String KEY_ORDER_ID = "sn";
	public static final String KEY_MESSAGE = "msg";

	/**
	 * Kept from doCommitOrderF so beforeRequest can add its cookie; while null, no cookie header
	 * is sent.
	 */
	private Account mAccount;

	public CommitOrderFThread(Context cxt, OnFeedbackListener l)
	{
		super("w", "/mobile/v131209/book_act.php", null, l, cxt);
	}
	
	public CommitOrderFThread(Context cxt, int reqCode, OnFeedbackListener l)
	{
		super("w", "/mobile/v131209/book_act.php", null, reqCode, l, cxt);
	}
	
	public void doCommitOrderF(Account account, OrderingFParam orderingFParam, String site)
	{
		// Checked before any state is set, so a rejected call leaves the account and request
		// settings untouched.
		if (orderingFParam.isEmpty()) {
			onFailure(2, "亲，订单提交失败哦！");
			return;
		}

		mAccount = account;
		setHttps(true);
		setMethod(HttpAssist.HTTPPOST);
		setHttpPostParams(orderingFParam.getParamList());
		doLoading();
	}

	@Override
	public void beforeRequest(HttpRequestBase httpRequestBase)
	{
		// The base setup runs first, and the cookie header is then added on top of it.
		super.beforeRequest(httpRequestBase);
		if (mAccount != null)
		{
			httpRequestBase.addHeader("cookie", mAccount.getCookie());
			ZZCDebug.i("set cookie", "cookie header added");
		}
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj)
	{
		return (mJSONObj != null && mJSONObj.has("success"));
	}

	@Override
	public Object parse(JSONObject mJSONObj)
	{
		Map<String, String> resultMap = null;
		if (mJSONObj != null)
		{
			if (mJSONObj.optBoolean("success"))
			{
				resultMap = new HashMap<String, String>();
				
				String sn = mJSONObj.optString("data");
				resultMap.put(KEY_ORDER_ID, sn);
				// "msg" is copied only when the key exists, so callers must treat KEY_MESSAGE as
				// optional in the map.
				if (mJSONObj.has(KEY_MESSAGE)) {
					String msg = mJSONObj.optString(KEY_MESSAGE);
					resultMap.put(KEY_MESSAGE, msg);
				}
			}
			else 
			{
				onFailure(2, mJSONObj.optString("data"));
			}
		}
		return resultMap;
	}

}
