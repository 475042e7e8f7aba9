/*
 * Resets a password by POSTing the mobile number, the verification code and the new password twice
 * to /api/reset_password.php. It then reports the JSON reply's success flag through onSuccess, or
 * through onFailure with code 2 and the server's text field.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;

import org.json.JSONObject;

/**
 * 重置密码线程
 * 
 */
public class ResetPwdThread extends BaseThread {

	public ResetPwdThread(Context cxt, int requCode, OnFeedbackListener l) {
		super("account", "/api/reset_password.php", null, requCode, l, cxt);
	}

	public void doResetPwd(String mobileNo, String code, String newPwd, String newPwd2) {
		setMethod(HttpAssist.HTTPPOST);
		setNeedCallBack(false);
		addPostParam("m", mobileNo);
		addPostParam("co", code);
		addPostParam("npw", newPwd);
		addPostParam("spw", newPwd2);
		doLoading();
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		// A reply counts as valid whenever it carries a success key, true or false; parse reads
		// the actual value afterwards.
		return mJSONObj != null && mJSONObj.has("success");
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		if (mJSONObj != null) {
			if (mJSONObj.optBoolean("success")) {
				onSuccess("重置密码成功");
			} else {
				onFailure(2, mJSONObj.optString("text"));
			}
		}
		return null;
	}
}
