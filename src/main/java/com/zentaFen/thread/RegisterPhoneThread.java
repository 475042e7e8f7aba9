/*
 * Sends the phone-registration steps as POST requests to one endpoint: register a user name,
 * activate it with a code, resend the code, and set a password. Every step posts terminal_type and
 * _version with its own fields, turns callbacks off through setNeedCallBack(false), then starts
 * the base request. parse makes the callback itself, success with a fixed message or failure code
 * 2 with the server's text, and always returns null.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

public class RegisterPhoneThread extends BaseThread {
	
	/**
	 * Posted as terminal_type by every step.
	 */
	private final String TERMINAL_TYPE = "5";
	
	public RegisterPhoneThread(Context context, int reqCode,
			OnFeedbackListener listener) {
		super("account", "/api/register.php", null, reqCode, listener, context);
	}
	
	public void doRegist(String un, String _version) {
		setMethod(HttpAssist.HTTPPOST);
		setNeedCallBack(false);
		
		addPostParam("un", un);
		addPostParam("terminal_type", TERMINAL_TYPE);

		addPostParam("_version", _version);
		
		doLoading();
	}
	
	public void doActiveUser(String un, String vCode, String _version) {
		setMethod(HttpAssist.HTTPPOST);
		setNeedCallBack(false);
		
		addPostParam("un", un);
		// c carries the code passed in as vCode.
		addPostParam("c", vCode);
		addPostParam("terminal_type", TERMINAL_TYPE);
		addPostParam("_version", _version);
		
		doLoading();
	}
	
	public void doResendVCode(String un, String _version) {
		setMethod(HttpAssist.HTTPPOST);
		setNeedCallBack(false);
		
		addPostParam("un", un);
		// The rs field set to "1" is the only thing separating this request from doRegist.
		addPostParam("rs", "1");
		addPostParam("terminal_type", TERMINAL_TYPE);
		addPostParam("_version", _version);
		
		doLoading();
	}
	
	public void doSetPwd(String un, String c, String pwd, String _version) {
		setMethod(HttpAssist.HTTPPOST);
		setNeedCallBack(false);
		
		addPostParam("terminal_type", TERMINAL_TYPE);
		addPostParam("_version", _version);
		
		addPostParam("un", un);
		addPostParam("c", c);
		addPostParam("pw", pwd);
		
		doLoading();
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		// Only the presence of success is checked, so a false value still reaches parse and its
		// failure branch.
		return mJSONObj != null && mJSONObj.has("success");
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		if(mJSONObj != null){
			ZZCDebug.e("注册流程", "结果=="+mJSONObj);
			
			if(mJSONObj.optBoolean("success")){
				// The success message is the same fixed text for all four steps.
				onSuccess("激活码已发出");
			}else{
				// The failure message comes from the reply's text field, or an empty string when
				// it is missing.
				onFailure(2, mJSONObj.optString("text"));
			}
		}
		return null;
	}

}
