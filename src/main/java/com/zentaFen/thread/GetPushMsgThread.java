/*
 * Fetches a page of push messages using the caller's cookie. doGetting stores the cookie and the
 * page, selects GET and starts the request; addHeaderCookie then attaches the cookie header.
 * Unlike the similar list requests, parse requires optBoolean("success") to be true. A reply with
 * success false, missing or not a boolean true therefore goes to onFailure with code 2 and its
 * "text" message.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * 获取通知消息
 */
public class GetPushMsgThread extends BaseThread{
	private static final String TAG = "Get Push Msg Thread";
	private Context context;
	/**
	 * Null until doGetting sets it just before doLoading; addHeaderCookie sends whatever value it
	 * holds at request time.
	 */
	private String cookie = null;
	private int requestCode;
	private OnFeedbackListener onFeedbackListener;
	
	public GetPushMsgThread(Context context, int requestCode, OnFeedbackListener onFeedbackListener){
		super("w", "api/app_push_msg/get_push_msg.php", null, onFeedbackListener, context);
		this.context = context;
		this.requestCode = requestCode;
		this.onFeedbackListener = onFeedbackListener;
	}
	
	public void doGetting(String cookie, String page) {
		this.cookie = cookie;
		this.setMethod(HttpAssist.HTTPGET);
		// The page value is sent exactly as the caller passed it, with no conversion or check.
		this.addGetParam("page", page);
		this.doLoading();
	}
	
	/**
	 * 添加cookie
	 */
	@Override
	public void addHeaderCookie(HttpRequestBase httpRequestBase) {
		httpRequestBase.addHeader("cookie", cookie);
	}
	
	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		// Only the presence of "success" is checked here; parse reports a false value as a failure.
		return mJSONObj != null && mJSONObj.has("success");
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		ZZCDebug.e("get push msg == json == ", mJSONObj);
		if(mJSONObj != null) {
			// For example, {"success":false,"text":"..."} passes isFeekbackSuccess but reaches
			// onFailure here, carrying the text.
			if(mJSONObj.optBoolean("success")) {
				onSuccess(mJSONObj);
			} else {
				onFailure(2, mJSONObj.optString("text"));
			}
		}
		return null;
	}

	@Override
	protected void onSuccess(Object resultObj) {
		if(onFeedbackListener != null && resultObj != null) {
			ZZCDebug.e(TAG, "onSuccess...");
			onFeedbackListener.onSuccess(requestCode, resultObj);
		}
	}

	@Override
	protected void onFailure(int resultCode, Object resultObj) {
		ZZCDebug.i(TAG, "onFailure...");
		if(onFeedbackListener != null) {
			onFeedbackListener.onFailure(requestCode, resultCode, resultObj);
		}
	}
}
