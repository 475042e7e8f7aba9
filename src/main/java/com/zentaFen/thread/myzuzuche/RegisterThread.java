/*
 * Registers an account by POSTing the login name and password to /api/register.php under the
 * account prefix. It then turns the JSON reply into onSuccess with a fixed message, or into
 * onFailure with code 2 and the server's text.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

/**
 * 注册用户线程
 * 
 */
public class RegisterThread extends BaseThread {

	public RegisterThread(Context cxt, int requCode, OnFeedbackListener l) {
		super("account", "/api/register.php", null, requCode, l, cxt);
	}

	public void doRegist(String loginName, String password) {
		setMethod(HttpAssist.HTTPPOST);
		setNeedCallBack(false);
		addPostParam("un", loginName);
		addPostParam("pw", password);
		// The same password is sent again as pw2, so the confirmation field always matches.
		addPostParam("pw2", password);
		doLoading();
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		return mJSONObj != null && mJSONObj.has("success");
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		if (mJSONObj != null) {
			ZZCDebug.d("注册用户", "结果==" + mJSONObj);
			if (mJSONObj.optBoolean("success")) {
				onSuccess("激活码已发出");
			} else {
				onFailure(2, mJSONObj.optString("text"));
			}
		}
		return null;
	}
}
