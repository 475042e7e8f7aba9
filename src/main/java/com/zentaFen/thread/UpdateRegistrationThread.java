/*
 * Reports the user's update choice to the server with the callback turned off; with no network it
 * reports failure code 1 instead of sending.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.NetworkUtils;

import org.json.JSONObject;

public class UpdateRegistrationThread extends BaseThread {

	public static final int CHOOICE_UPDATE = 1;
	public static final int CHOOICE_NOT_UPDATE = 2;

	public UpdateRegistrationThread(Context cxt) {
		super("apps", "/stat/v120920/Update.php", cxt);
	}

	/**
	 * chooice is sent as its decimal string, e.g. CHOOICE_UPDATE becomes "1".
	 */
	public void doUpdateRegistration(int chooice) {

		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			onFailure(1, "没有网络链接！");
		} else {
			setNeedCallBack(false);
			addParam("chooice", String.valueOf(chooice));
			doLoading();
		}

	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		if (mJSONObj != null && mJSONObj.has("success"))
			return true;
		else
			return false;
	}

}
