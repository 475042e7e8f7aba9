/*
 * Asks the server to resend an activation code by POSTing a mobile number and a code type to
 * /api/retry.php, then reports the reply's success flag through onSuccess or through onFailure
 * with code 2 and the server's text.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

/**
 * 重发激活码线程
 * 
 */
public class ResendVCodeThread extends BaseThread {
//	激活码类型：新用户激活（register）、忘记密码（forget）
	public static final String VCODE_TYPE_REGISTER = "register";
	public static final String VCODE_TYPE_FORGET = "forget";

	public ResendVCodeThread(Context cxt, int requCode, OnFeedbackListener l) {
		super("account", "/api/retry.php", null, requCode, l, cxt);
	}

	public void doResendVCode(String mobile, String type) {
		setMethod(HttpAssist.HTTPPOST);
		setNeedCallBack(false);
		addPostParam("un", mobile);
		// Nothing limits type to the two constants above; any string is sent as t.
		addPostParam("t", type);
		doLoading();
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		return mJSONObj != null && mJSONObj.has("success");
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		if (mJSONObj != null) {
			ZZCDebug.i("重发激活码", "response==" + mJSONObj);
			// optBoolean gives false for a missing or non-boolean value, so such replies take the
			// failure branch.
			if (mJSONObj.optBoolean("success")) {
				onSuccess("验证码已发出");
			} else {
				onFailure(2, mJSONObj.optString("text"));
			}
		}
		return null;
	}
}
