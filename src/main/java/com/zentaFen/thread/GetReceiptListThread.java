/*
 * Requests the red-packet ticket list with a plain GET and hands the raw JSON to the listener.
 * doGetting selects GET and starts the request. parse forwards any reply that has a "success" key
 * to onSuccess and anything else to onFailure with code 2. Both callbacks are tagged with the
 * constructor's request code.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

/**
 * 红包列表
 */
public class GetReceiptListThread extends BaseThread {
	private static final String TAG = "GetReceiptListThread";
	private Context mContext;
	private int requestCode;
	private OnFeedbackListener onFeedbackListener;
	
	public GetReceiptListThread(Context cxt, int reqCode, OnFeedbackListener onFeedbackListener) {
		super("w", "/api/translation/get_ticket_list.php", null, onFeedbackListener, cxt);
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
		// Presence of "success" is enough here, so even a false value is treated as a successful
		// reply.
		return mJSONObj != null && mJSONObj.has("success");
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		
		ZZCDebug.e("json", mJSONObj);
		if(mJSONObj != null) {
			if(mJSONObj.has("success")) {
				onSuccess(mJSONObj);
			} else {
				// Failure code 2 carries the reply's "text", or an empty string when that field is
				// absent.
				onFailure(2, mJSONObj.optString("text"));
			}
		}
		return null;
	}

	@Override
	protected void onSuccess(Object resultObj) {
		// The listener is skipped when either the listener or the result is null.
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
