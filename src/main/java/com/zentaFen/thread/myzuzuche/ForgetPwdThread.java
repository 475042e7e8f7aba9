/*
 * Asks the password-reset endpoint to send a verification code to the given mobile number and
 * reports the outcome to the listener.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

/**
 * 找回密碼
 */
public class ForgetPwdThread extends BaseThread {

    public ForgetPwdThread(Context cxt, int reqCode, OnFeedbackListener l) {
        super("account",
                "/api/forget_password.php", null, reqCode, l, cxt);
    }

    /**
     * 找回密碼
     * 
     * @param mobile
     */
    public void doFetchPwd(String mobile) {
        setMethod(HttpAssist.HTTPPOST);
        setNeedCallBack(false);
        addPostParam("un", mobile);
        doLoading();
    }

    @Override
    public boolean isFeekbackSuccess(JSONObject mJSONObj) {
        // This only checks that the "success" key exists; whether it is true is decided in parse,
        // so a response with success false still reaches parse.
        return mJSONObj == null ? false : mJSONObj.has("success");
    }

    @Override
    public Object parse(JSONObject mJSONObj) {
        if (mJSONObj != null) {
            ZZCDebug.i("忘记密码", "response==" + mJSONObj);
            if (mJSONObj.optBoolean("success")) {
                onSuccess("验证码已发出");
            } else {
                // optString yields an empty string when "text" is absent.
                onFailure(2, mJSONObj.optString("text"));
            }
        }
        return null;
    }

}
