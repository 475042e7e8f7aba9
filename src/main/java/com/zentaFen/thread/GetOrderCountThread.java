/*
 * Fetches a user's order counts and copies them into the Account held by the application.
 * doGetting sends userid as a GET parameter. parse reads order_count, gps_count, wifi_count and
 * insurance_count as strings, sets them on that Account and passes the same Account to onSuccess.
 * A reply without "success" removes the stored "zzc.account.cookie" preference before reporting
 * failure code 2 with the reply's "text".
 */
package com.zentaFen.thread;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentaFen.ZentaFenApplication;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单数量
 */
public class GetOrderCountThread extends BaseThread{
	private static final String TAG = "GET_ORDER_COUNT";
	private Context mContext;
	private int requestCode;
	private OnFeedbackListener onFeedbackListener;
	
	public GetOrderCountThread(Context cxt, int reqCode, OnFeedbackListener onFeedbackListener) {
		super("w", "mobile/get_userid_ordercount.php", null, onFeedbackListener, cxt);
		mContext = cxt;
		requestCode = reqCode;
		this.onFeedbackListener = onFeedbackListener;
	}
	
	public void doGetting(String userid) {
		this.setMethod(HttpAssist.HTTPGET);
		this.addGetParam("userid", userid);
		this.doLoading();
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		return mJSONObj != null && mJSONObj.has("success");
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		ZZCDebug.e("json", mJSONObj);
		if(mJSONObj != null) {
			// The editor is used only on the failure branch below.
			SharedPreferences.Editor editor = SysUtils.getInstance(getContext()).getEditor();
			if(mJSONObj.has("success")) {
				try {
					// getString throws if any of the four keys is missing. All four reads come
					// before any setter, so the catch leaves the Account unchanged, only prints
					// the trace, and fires no callback.
					String order_count_num = mJSONObj.getString("order_count");
					
					String gps_count_num = mJSONObj.getString("gps_count");
					
					String wifi_count_num = mJSONObj.getString("wifi_count");
					
					String insurance_count_num = mJSONObj.getString("insurance_count");
				
					ZZCDebug.e("==GET Result==", order_count_num + " == " + gps_count_num + " == " + wifi_count_num + " == " + insurance_count_num + " ");
					
					// This is the application's own Account instance, so the new counts are seen
					// by other code that reads it from the application, and the listener receives
					// this same object.
					Account account = ((ZentaFenApplication)mContext.getApplicationContext()).getAccount();
					account.setOrder_count(order_count_num);
					account.setGps_count(gps_count_num);
					account.setWifi_count(wifi_count_num);
					account.setInsurance_count(insurance_count_num);
					onSuccess(account);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// commit writes synchronously, so the cookie entry is already gone when the
				// listener hears of the failure.
				editor.remove("zzc.account.cookie").commit();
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
