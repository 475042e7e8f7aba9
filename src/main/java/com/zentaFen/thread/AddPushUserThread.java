/*
 * Registers a user for push messages by sending a GET request with a caller-supplied cookie to the
 * add_push_user endpoint, and reports the outcome to an OnFeedbackListener under a fixed request
 * code. doAdding stores the cookie before it starts loading, and addHeaderCookie copies that
 * stored value into the request header. The cookie must therefore be passed through doAdding for
 * it to reach the request.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

public class AddPushUserThread extends BaseThread
{
	private static final String TAG = "AddPushUserThread"; 
	private Context context;
	/**
	 * Null until doAdding runs; addHeaderCookie sends whatever value is held here.
	 */
	private String cookie = null;
	private int requestCode;
	private OnFeedbackListener onFeedbackListener;

	public AddPushUserThread(Context context, int requestCode, 
			OnFeedbackListener onFeedbackListener)
	{
		// No request code goes to this super call, so the code is kept in requestCode and handed
		// to the listener by the overrides below.
		super("w", "api/app_push_msg/add_push_user.php", null, onFeedbackListener, context);
		this.context = context;
		this.requestCode = requestCode;
		this.onFeedbackListener = onFeedbackListener;
	}
	
	public void doAdding(String cookie)
	{
		this.cookie = cookie;
		setMethod(HttpAssist.HTTPGET);
		doLoading();
	}

	@Override
	public void addHeaderCookie(HttpRequestBase httpRequestBase)
	{
		httpRequestBase.addHeader("cookie", cookie);
	}
	
	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj)
	{
		// Only checks that the "success" key exists; parse reports a false value as a failure.
		return (mJSONObj != null && mJSONObj.has("success"));
	}

	@Override
	public Object parse(JSONObject mJSONObj)
	{
		ZZCDebug.e("add push user == json == ", mJSONObj);
		if(mJSONObj != null)
		{
			if (mJSONObj.optBoolean("success"))
			{
				onSuccess(mJSONObj);
			}
			else
			{
				// Code 2 marks a reply the server rejected; optString yields an empty string when
				// "text" is absent.
				onFailure(2, mJSONObj.optString("text"));
			}
		}
		
		return null;
	}
	
	@Override
	protected void onSuccess(Object resultObj)
	{
		// A null result is dropped without notice, so the listener never gets a success callback
		// without data.
		if (onFeedbackListener != null && resultObj != null)
		{
			ZZCDebug.e(TAG, "onSuccess...");
			onFeedbackListener.onSuccess(requestCode, resultObj);
		}	
	}
	
	@Override
	protected void onFailure(int resultCode, Object resultObj)
	{
		ZZCDebug.i(TAG, "onFailure...");
		if (onFeedbackListener != null)
			onFeedbackListener.onFailure(requestCode, resultCode, resultObj);	
	}
	
}
