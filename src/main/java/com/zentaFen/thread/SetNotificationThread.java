/*
 * Sends a push-notification setting request: doGetting stores the cookie, switches to HTTP GET
 * with a notifyid parameter and calls doLoading from BaseThread. The cookie is attached as a
 * request header through addHeaderCookie, and parse turns the JSON reply into onSuccess or
 * onFailure carrying the server's text.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

public class SetNotificationThread extends BaseThread {
	private static final String TAG = "Set Push Msg Thread";

	private int requestCode;

	private Context context;

	/**
	 * Null until doGetting runs; addHeaderCookie reads it, so doGetting sets it before calling
	 * doLoading.
	 */
	private String cookie = null;

	private OnFeedbackListener onFeedbackListener;

	public SetNotificationThread(Context context, int reqCode,
			OnFeedbackListener l) {
		super("w", "api/app_push_msg/set_push_msg.php", null, l, context);
		
		this.context = context;
		requestCode = reqCode;
		onFeedbackListener = l;
	}

	public void doGetting(String cookie, String id) {
		this.cookie = cookie;
		setMethod(HttpAssist.HTTPGET);
		addGetParam("notifyid", id);
		doLoading();
	}

	@Override
	public void addHeaderCookie(HttpRequestBase httpRequestBase) {
		httpRequestBase.addHeader("cookie", cookie);
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		// The presence of the "success" key lets the reply through; parse reports a false value as a failure.
		if (mJSONObj != null && mJSONObj.has("success")) {
			return true;
		}
		return false;
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		ZZCDebug.e("set push msg == json == ", mJSONObj);
		if (mJSONObj != null) {
			// A false success value leads to result code 2 with the reply's "text" field as the
			// result.
			if (mJSONObj.optBoolean("success")) {
				onSuccess(mJSONObj);
			} else {
				onFailure(2, mJSONObj.optString("text"));
			}
		}
		// Results are delivered through the callbacks here, not through the return value.
		return null;
	}

	@Override
	protected void onSuccess(Object resultObj) {
		// A null result is dropped without calling the listener.
		if (onFeedbackListener != null && resultObj != null) {
			ZZCDebug.e(TAG, "onSuccess...");
			onFeedbackListener.onSuccess(requestCode, resultObj);
		}
	}

	@Override
	protected void onFailure(int resultCode, Object resultObj) {
		ZZCDebug.i(TAG, "onFailure...");
		if (onFeedbackListener != null) {
			onFeedbackListener.onFailure(requestCode, resultCode, resultObj);
		}
	}
}
