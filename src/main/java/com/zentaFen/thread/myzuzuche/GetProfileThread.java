/*
 * Fetches the signed-in user's profile using the account's stored cookie and turns the "data"
 * object into a Profile for the listener. doLoadingProfile must run first, because beforeRequest
 * reads the account it saves.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.Profile;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.ZZCDebug;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

public class GetProfileThread extends BaseThread
{
    private Account mAccount;
    
    public GetProfileThread(Context cxt, int reqCode, OnFeedbackListener l)
    {
        super("account", "/api/user_get_profile.php", null, reqCode, l, cxt);
    }

    public void doLoadingProfile(Account account)
    {
        mAccount = account;
        setNeedCallBack(false);
        doLoading();
    }
    
    @Override
    public void beforeRequest(HttpRequestBase httpRequestBase)
    {
        super.beforeRequest(httpRequestBase);
        // The account passed to doLoadingProfile must be non-null, since its cookie is read here;
        // LoginThread is where an Account gets its cookie.
        httpRequestBase.addHeader("cookie", mAccount.getCookie());
    }
    
    @Override
    public boolean isFeekbackSuccess(JSONObject mJSONObj)
    {
        return mJSONObj==null? false : mJSONObj.has("success");
    }

    @Override
    public Object parse(JSONObject mJSONObj)
    {
        if(mJSONObj!=null){
            if (mJSONObj.optBoolean("success")) {
                JSONObject dataJObj = mJSONObj.optJSONObject("data");
                Profile profileObj = new Profile();
                // Without a "data" object a default Profile is still delivered. Missing fields
                // fall back to 0 for gender and "" for the strings, so {"g":1} gives gender 1 with
                // an empty city, district and address.
                if(dataJObj != null){
                    profileObj.setGender(dataJObj.optInt("g"));
                    profileObj.setCityId(dataJObj.optString("ct"));
                    profileObj.setDistrictId(dataJObj.optString("cy"));
                    profileObj.setAddr(dataJObj.optString("t"));
                    ZZCDebug.d("个人资料", profileObj);
                }
                onSuccess(profileObj);
            }else{
                onFailure(2, mJSONObj.optString("text"));
            }
        } 
        return null;
    }
}
