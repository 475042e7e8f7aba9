/*
 * Starts a self-drive search on the server with a 120-second timeout and reports whether an
 * auto-refresh flag is set. On success parse passes the "rf" flag to the listener as the result,
 * defaulting to false. Otherwise it reports "message" as failure code 2.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;

import org.json.JSONObject;

public class CrawlSelfDriveThread extends BaseThread
{
	private final String KEY_SUCCESS = "success";
	private final String KEY_MESSAGE = "message";
	private final String KEY_AUTO_REFRESH = "rf";
	
	public CrawlSelfDriveThread(Context cxt, int reqCode, OnFeedbackListener l)
	{
		super("capi", "/Interface/SelfDriveGo.php", null, reqCode, l, cxt);
	}
	
	public void doSearchingInTime()
	{
		setNeedCallBack(false);
		setTimeout(HttpAssist.TIMEOUT_120s);
		
		addParam("callback", "android2");
		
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
		if(mJSONObj != null)
		{
			// The flag is autoboxed, so onSuccess receives a Boolean, and a missing "rf" arrives
			// as false.
			if(mJSONObj.optBoolean(KEY_SUCCESS))
				onSuccess(mJSONObj.optBoolean(KEY_AUTO_REFRESH, false));
			else
				onFailure(2, mJSONObj.optString(KEY_MESSAGE));
		}
		return null;
	}

}
