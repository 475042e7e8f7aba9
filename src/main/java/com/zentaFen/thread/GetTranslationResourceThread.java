/*
 * Fetches translation resources with a plain GET and passes the raw JSON to the listener.
 * doGetting selects GET and starts the request. parse sends a reply containing "success" to
 * onSuccess and any other non-null reply to onFailure with code 2. A null reply reaches neither
 * callback.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

/**
 * 获取翻译资源
 */
public class GetTranslationResourceThread extends BaseThread {
	private static final String TAG = "GetTranslationResourceThread";
	private Context mContext;
	private int requestCode;
	private OnFeedbackListener onFeedbackListener;
	
	public GetTranslationResourceThread(Context cxt, int reqCode, OnFeedbackListener onFeedbackListener) {
		super("w", "api/translation/get_translation_resource.php", null, onFeedbackListener, cxt);
		mContext = cxt;
		requestCode = reqCode;
		this.onFeedbackListener = onFeedbackListener;
	}
	
	public void doGetting() {
		this.setMethod(HttpAssist.HTTPGET);
		this.doLoading();
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		// Only the key's presence is tested, not whether its value is true.
		return mJSONObj != null && mJSONObj.has("success");
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		ZZCDebug.e("json", mJSONObj);
		if(mJSONObj != null) {
			if(mJSONObj.has("success")) {
				onSuccess(mJSONObj);
			} else {
				// The "text" field becomes the failure message, or an empty string when it is
				// missing.
				onFailure(2, mJSONObj.optString("text"));
			}
		}
		return null;
	}

	@Override
	protected void onSuccess(Object resultObj) {
		// A null listener or a null result means no success callback is made at all.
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
