/*
 * Loads the account's saved pick-up drivers, sending the stored cookie with the request, and maps
 * each entry of the "data" array to a Driver. doLoadingDriverInfos stores the account that
 * beforeRequest later reads, so it must be called with a non-null account before the request goes
 * out. On success the listener always receives a list, which may be empty; on failure it receives
 * the server text.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.Driver;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.ZZCDebug;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 載入提車人信息列表
 */
public class LoadDriverListThread extends BaseThread {
    private Account mAccount;

    public LoadDriverListThread(Context cxt, int reqCode, OnFeedbackListener l) {
        super("account",
                "/api/user_driver_list.php", null, reqCode, l, cxt);
    }

    public void doLoadingDriverInfos(Account account) {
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
        if (mJSONObj != null) {
            ZZCDebug.d("常用提车人信息", mJSONObj);
            boolean isSuccess = mJSONObj.optBoolean("success");
            // The list is created before the success check, so a success response with a missing
            // or empty "data" still delivers an empty list rather than null.
            List<Driver> driverList = new ArrayList<Driver>();
            if (isSuccess) {
                JSONArray dataJAry = mJSONObj.optJSONArray("data");
                if (dataJAry != null && dataJAry.length() > 0) {
                    for (int i = 0; i < dataJAry.length(); i++) {
                        JSONObject dJObj = dataJAry.optJSONObject(i);
                        // Array entries that are not objects are skipped, so the list can be
                        // shorter than the array.
                        if (dJObj != null) {
                            Driver driverObj = new Driver();
                            driverObj.setId(dJObj.optString("id"));
                            driverObj.setName(dJObj.optString("rn"));
                            // optInt falls back to 0 when "ge" is missing or not numeric, and each
                            // optString falls back to "".
                            driverObj.setGender(dJObj.optInt("ge"));
                            driverObj.setCustPaperType(dJObj.optString("pt"));
                            driverObj
                                    .setCustPaperTypeDes(dJObj.optString("ptt"));
                            driverObj.setCustPaperNo(dJObj.optString("pn"));
                            driverObj
                                    .setCustPaperExpiry(dJObj.optString("ptm"));
                            driverObj.setDriverPaperNo(dJObj.optString("dn"));
                            driverObj.setDriverPaperExpiry(dJObj
                                    .optString("dt"));
                            driverObj.setMobileNo(dJObj.optString("m"));
                            driverObj.setEmail(dJObj.optString("e"));
                            // Appends "-01" to the "cct" value, turning a year-month string into a
                            // full date on day 01; a missing field gives just "-01".
                            driverObj.setCreditCardExpiry(dJObj.optString("cct") + "-01");
                            driverList.add(driverObj);
                        }
                    }
                }
                onSuccess(driverList);
            } else {
                onFailure(2, mJSONObj.optString("text"));
            }
        }
        return null;
    }

}
