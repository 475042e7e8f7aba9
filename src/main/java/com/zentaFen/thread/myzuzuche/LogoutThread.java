/*
 * Asks the logout endpoint to end the session identified by the account's cookie and reports
 * either a fixed success message or the server text. doLogout must be given a non-null account
 * before the request runs, since beforeRequest reads its cookie.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.thread.base.BaseThread;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * 注銷
 */
public class LogoutThread extends BaseThread {
    private Account mAccount;

    public LogoutThread(Context cxt, int reqCode, OnFeedbackListener l) {
        super("account",
                "/api/logout.php", null, reqCode, l, cxt);
    }

    public void doLogout(Account account) {
        mAccount = account;
        setNeedCallBack(false);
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
        // Nothing here clears stored preferences or the application account; a successful response
        // only triggers onSuccess.
        if (mJSONObj != null) {
            if (mJSONObj.optBoolean("success")) {
                onSuccess("注销成功");
            } else {
                onFailure(2, mJSONObj.optString("text"));
            }
        }
        return null;
    }

}
