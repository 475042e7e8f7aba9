/*
 * Requests the customer-service telephone list with a plain GET and hands the raw JSON reply to
 * the listener. doGetting selects GET and starts the request through the base class. parse then
 * sends a reply that has a "success" key to onSuccess and any other reply to onFailure with code
 * 2. Both callbacks pass along the request code given at construction.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

/**
 * 获取客服电话列表
 */
public class GetCSTelephoneListThread extends BaseThread {
	private static final String TAG = "GetCSTelephoneListThread";
	private Context mContext;
	private int requestCode;
	private OnFeedbackListener onFeedbackListener;
	
	public GetCSTelephoneListThread(Context cxt, int reqCode, OnFeedbackListener onFeedbackListener) {
		super("w", "/mobile/telephone_number_list.php", null, onFeedbackListener, cxt);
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
		// Only the presence of a "success" key is checked, so a reply whose success value is false
		// still passes here and in parse.
		return mJSONObj != null && mJSONObj.has("success");
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		ZZCDebug.e("json", mJSONObj);
		if(mJSONObj != null) {
			if(mJSONObj.has("success")) {
				onSuccess(mJSONObj);
			} else {
				// A reply without "success" reports code 2 with its "text" field; optString gives
				// an empty string when that field is absent.
				onFailure(2, mJSONObj.optString("text"));
			}
		}
		return null;
	}

	@Override
	protected void onSuccess(Object resultObj) {
		// A null result is dropped without notice, so the listener hears nothing in that case.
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
