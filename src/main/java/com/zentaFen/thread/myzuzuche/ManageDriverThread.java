/*
 * Updates or deletes a saved pick-up driver through a single save endpoint, sending the account
 * cookie with each request. doUpdateDriverInfo posts every Driver field, while doDeleteDriverInfo
 * posts only the id plus a delete marker. Both store the account and driver that beforeRequest and
 * parse read later. On success the listener gets a driver id, taken either from the response or
 * from the Driver that was sent.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.Driver;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.ZZCDebug;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * 提車人信息管理：增、改、刪
 */
public class ManageDriverThread extends BaseThread {
    /** Prarms Key  */
    private final String KEY_ID = "id";
    /**
     * These parameter names match the keys LoadDriverListThread reads, so a driver loaded there
     * maps field for field.
     */
    private final String KEY_DEL = "del";
    private final String KEY_NAME = "rn";
    private final String KEY_GENDER = "ge";
    private final String KEY_CUST_PAPER_TYPE = "pt";
    private final String KEY_CUST_PAPER_NO = "pn";
    private final String KEY_CUST_PAPER_EXPIRY = "ptm";
    private final String KEY_DRIVER_PAPER_NO = "dn";
    private final String KEY_DRIVER_PAPER_EXPIRY = "dt";
    private final String KEY_MOBILE = "m";
    private final String KEY_EMAIL = "e";
    private final String KEY_CREDIT_CARD_EXPIRY = "cct";

    private Account mAccount;
    private Driver mDriver;

    public ManageDriverThread(Context cxt, int reqCode, OnFeedbackListener l) {
        super("account",
                "/api/user_driver_save.php", null, reqCode, l, cxt);
    }

    /**
     * 修改信息
     * @param account
     * @param driver
     */
    public void doUpdateDriverInfo(Account account, Driver driver) {
        mAccount = account;
        mDriver = driver;
        setNeedCallBack(false);
        setMethod(HttpAssist.HTTPPOST);
        // The id sent is whatever the Driver holds; parse prefers the id in the response's data
        // object when there is one.
        addPostParam(KEY_ID, driver.getId());
        addPostParam(KEY_NAME, driver.getName());
        addPostParam(KEY_GENDER, String.valueOf(driver.getGender()));
        addPostParam(KEY_CUST_PAPER_TYPE, driver.getCustPaperType());
        addPostParam(KEY_CUST_PAPER_NO, driver.getCustPaperNo());
        addPostParam(KEY_CUST_PAPER_EXPIRY, driver.getCustPaperExpiry());
        addPostParam(KEY_DRIVER_PAPER_NO, driver.getDriverPaperNo());
        addPostParam(KEY_DRIVER_PAPER_EXPIRY, driver.getDriverPaperExpiry());
        // This is sent exactly as held on the Driver, so a driver read by LoadDriverListThread
        // carries the "-01" suffix appended there.
        addPostParam(KEY_CREDIT_CARD_EXPIRY, driver.getCreditCardExpiry());
        addPostParam(KEY_MOBILE, driver.getMobileNo());
        addPostParam(KEY_EMAIL, driver.getEmail());
        ZZCDebug.d("更新提车人信息", getHttpPostParams() + "");
        doLoading();
    }

    /**
     * 刪除信息
     * @param account
     * @param driver
     */
    public void doDeleteDriverInfo(Account account, Driver driver) {
        mAccount = account;
        mDriver = driver;
        setNeedCallBack(false);
        setMethod(HttpAssist.HTTPPOST);
        addPostParam(KEY_ID, driver.getId());
        // The "del" parameter is sent with its own name as its value, and no other driver fields
        // accompany the id.
        addPostParam(KEY_DEL, KEY_DEL);
        ZZCDebug.d("删除提车人信息", getHttpPostParams() + "");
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
            ZZCDebug.d("提车人信息管理", mJSONObj.toString());
            if (mJSONObj.optBoolean("success")) {
                JSONObject dataJObj = mJSONObj.optJSONObject("data");
                // With a data object, its "id" is reported even if it is empty. Without one, the
                // id of the Driver that was sent is reported, so deleting driver "15" reports
                // "15".
                if(dataJObj != null){
                    onSuccess(dataJObj.optString("id"));
                }else{
                    onSuccess(mDriver.getId());
                }
              
            } else {
                onFailure(2, mJSONObj.optString("text"));
            }
        }
        return null;
    }

}
