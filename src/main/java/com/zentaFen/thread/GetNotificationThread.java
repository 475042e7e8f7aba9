/*
 * Fetches one page of notification messages with a GET request that carries the caller's cookie.
 * doGetting stores the cookie, adds request_type, page, page_count and read_status as query
 * parameters and starts the request. The base class then calls addHeaderCookie to attach that
 * stored cookie. parse sends a reply with a "success" key to onSuccess as raw JSON, and any other
 * reply to onFailure with code 2 and its "text".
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
 * 获取通知消息列表
 */
public class GetNotificationThread extends BaseThread{
	private static final String TAG = "GetNotificationThread";
	private Context context;
	/**
	 * Stays null until doGetting stores it before doLoading; addHeaderCookie reads it when the
	 * request is built, so doGetting must be the entry point.
	 */
	private String cookie = null;
	private int requestCode;
	private OnFeedbackListener onFeedbackListener;

	public GetNotificationThread(Context context, int reqCode, OnFeedbackListener onFeedbackListener){
		super("w", "api/app_push_msg/get_push_msg.php", null, onFeedbackListener, context);
		this.context = context;
		this.requestCode = reqCode;
		this.onFeedbackListener = onFeedbackListener;
	}
	
	public void doGetting(String cookie, String request_type, int page, int page_count, int read_status) {
		this.cookie = cookie;
		this.setMethod(HttpAssist.HTTPGET);
		addGetParam("request_type", request_type);
		// The integer arguments are sent as decimal text, for example page 2 becomes "2" and
		// read_status 0 becomes "0".
		addGetParam("page", String.valueOf(page));
		addGetParam("page_count", String.valueOf(page_count));
		addGetParam("read_status", String.valueOf(read_status));
		this.doLoading();
	}
	
	/**
	 * 添加cookie
	 */
	@Override
	public void addHeaderCookie(HttpRequestBase httpRequestBase) {
		// The header name is the lower-case "cookie", and the value is exactly what doGetting
		// stored.
		httpRequestBase.addHeader("cookie", cookie);
	}
	
	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		return mJSONObj != null && mJSONObj.has("success");
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		ZZCDebug.e(TAG, mJSONObj);
		if(mJSONObj != null) {
			if(mJSONObj.has("success")) {
				onSuccess(mJSONObj);
			} else {
				// A reply without a "success" key reports code 2 with its "text"; a null reply
				// triggers neither callback.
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
