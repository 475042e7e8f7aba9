/*
 * Posts the gender, city and district of a Profile to the profile edit endpoint with the account's
 * cookie, then reports a fixed success text or the server's message. doModifyProfile must receive
 * a non-null account before the request runs, because beforeRequest reads its cookie.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.Profile;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * 修改個人資料
 */
public class ModifyProfileThread extends BaseThread {
    private Account mAccount;

    public ModifyProfileThread(Context cxt, int reqCode, OnFeedbackListener l) {
        super("account",
                "/api/user_edit_profile.php", null, reqCode, l, cxt);
    }

    /**
     * 提交修改
     * 
     * @param account
     * @param profile
     */
    public void doModifyProfile(Account account, Profile profile) {
        mAccount = account;
        setNeedCallBack(false);
        setMethod(HttpAssist.HTTPPOST);
        // Keys g, ct and cy are the same ones GetProfileThread reads; the address "t" it reads is
        // not sent here. Gender goes as its decimal string, so 1 becomes "1".
        addPostParam("g", String.valueOf(profile.getGender()));
        addPostParam("ct", profile.getCityId());
        addPostParam("cy", profile.getDistrictId());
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
        if (mJSONObj != null) {
            if (mJSONObj.optBoolean("success")) {
                onSuccess("个人资料更新成功^-^");
            } else {
                onFailure(2, mJSONObj.optString("text"));
            }
        }
        return null;
    }

}
