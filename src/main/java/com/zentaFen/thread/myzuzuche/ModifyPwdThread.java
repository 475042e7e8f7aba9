/*
 * Posts the current password, the new password and its confirmation to the password edit endpoint
 * with the account's cookie, then reports a fixed success text or the server's message. The
 * account passed to doModifyPwd must be non-null, since beforeRequest reads its cookie.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * 修改密碼
 */
public class ModifyPwdThread extends BaseThread {
    private Account mAccount;

    public ModifyPwdThread(Context cxt, int reqCode, OnFeedbackListener l) {
        super("account",
                "/api/edit_password.php", null, reqCode, l, cxt);
    }

    /**
     * 提交修改
     * 
     * @param account
     * @param curPwd 當前密碼
     * @param newPwd 新密碼
     * @param newPwd2 確認新密碼
     */
    public void doModifyPwd(Account account, String curPwd, String newPwd,
            String newPwd2) {
        mAccount = account;
        setMethod(HttpAssist.HTTPPOST);
        setNeedCallBack(false);
        addPostParam("pw", curPwd);
        addPostParam("npw", newPwd);
        // The two new passwords are not compared here, so a mismatch reaches the listener only if
        // the server reports it in the failure text.
        addPostParam("spw", newPwd2);
        doLoading();
    }

    @Override
    public void beforeRequest(HttpRequestBase httpRequestBase) {
        super.beforeRequest(httpRequestBase);
        httpRequestBase.addHeader("cookie", mAccount.getCookie());
    }

    @Override
    public boolean isFeekbackSuccess(JSONObject mJSONObj) {
        return mJSONObj == null ? false : mJSONObj.has("success");
    }

    @Override
    public Object parse(JSONObject mJSONObj) {
        // Stored preferences are not updated here, neither the password nor the cookie.
        if (mJSONObj != null) {
            if (mJSONObj.optBoolean("success")) {
                onSuccess("修改密码成功");
            } else {
                onFailure(2, mJSONObj.optString("text"));
            }
        }
        return null;
    }

}
