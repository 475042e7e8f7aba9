/*
 * Posts credentials to the login endpoint and gathers the response cookies. On success it builds
 * an Account from data.userinfo, installs it on the application object, saves it to shared
 * preferences and passes it to the listener. doLogging keeps the name and password in fields
 * because parse needs them after the response arrives. checkResponseHeader fills the cookie field
 * that parse copies into the Account, so it must run before parse. Any failed login clears the
 * stored login keys through saveLogStatus.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentaFen.ZentaFenApplication;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.ZZCDebug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登錄
 */
public class LoginThread extends BaseThread {
    /**
     * Kept here so that parse and saveLogStatus can reach the SysUtils preferences.
     */
    private Context context;
    private String loginName;
    private String password;
    private String cookie;

    public LoginThread(Context cxt, int reqCode, OnFeedbackListener l) {
        super("account", "/api/login.php", null, reqCode, l, cxt);
        this.context=cxt;
    }

    /**
     * 登錄請求
     * @param loginName
     * @param password
     */
    public void doLogging(String loginName, String password, boolean isAutoLogin) {
        this.loginName = loginName;
        this.password = password;
        setMethod(HttpAssist.HTTPPOST);
        setNeedCallBack(false);
        addPostParam("un", loginName);
        addPostParam("pw", password);
        // isAutoLogin only sets this parameter; saveLogStatus stores the auto-login flag as true
        // for every successful login regardless of its value.
        addPostParam("a", isAutoLogin ? "1" : "0");
        doLoading();
    }
    
    @Override
    public void checkResponseHeader(Header[] headers) 
    {
        super.checkResponseHeader(headers);
        if(headers != null && headers.length > 0)
        {
            StringBuffer sb = new StringBuffer();
            Map<String,String> cookieMap = new HashMap<String,String>();  
            for(int i = 0; i < headers.length; i++)
            {
                Header header = headers[i];
                if(header!= null && "Set-Cookie".equalsIgnoreCase(header.getName()))
                {
                    String value= header.getValue();
                    if(value!=null){
                        // Same cookie parsing as activation: "sid=abc; path=/" keeps "sid" mapped
                        // to "abc", later headers with the same name overwrite earlier ones, and
                        // the joined form is "sid=abc;".
                        String[] elements=value.split(";");
                        if(elements!=null){
                            if(elements.length>=0){
                                String[] nameValue=elements[0].split("=", 2);
                                cookieMap.put(nameValue[0], nameValue[1]);
                                
                            }
                            
                        }
                    }
                }
            }
            Iterator<String> iterator = cookieMap.keySet().iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                sb.append(name+"="+cookieMap.get(name)+";");
            }
            cookie=sb.toString();
        }
    }

    @Override
    public boolean isFeekbackSuccess(JSONObject mJSONObj)
    {
        return mJSONObj==null? false : mJSONObj.has("success");
    }

    @Override
    public Object parse(JSONObject mJSONObj)
    {
        ZZCDebug.v("json", mJSONObj);
        if(mJSONObj!=null){
            SysUtils.getInstance(context).getEditor();
            Account mAccount = new Account();
            if (mJSONObj.optBoolean("success")) {
                JSONObject userinfoJObj;
                try {
                    // Unlike the opt calls elsewhere, getJSONObject and getString throw when data,
                    // userinfo or any of the four fields is missing. That lands in the catch,
                    // which reports getFailureMessage() instead of a partial Account.
                    userinfoJObj = mJSONObj.getJSONObject("data").getJSONObject("userinfo");
                    mAccount.setCookie(cookie);
                    mAccount.setLogged(true);
                    mAccount.setUserId(userinfoJObj.getString("userid"));
                    mAccount.setMobileNo(userinfoJObj.getString("mobile"));
                    mAccount.setEmail(userinfoJObj.getString("email"));
                    mAccount.setNickName(userinfoJObj.getString("nickname"));
                    // The name and password come from the doLogging call, not from the response.
                    mAccount.setLoginName(loginName);
                    mAccount.setPassword(password);
                    saveLogStatus(mAccount);
                    onSuccess(mAccount);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(2, getFailureMessage());
                }
            }else{
                //登錄失敗，保存未登錄狀態
                saveLogStatus(mAccount);
                // The Account passed to saveLogStatus just above never had setLogged(true) called
                // on it, so it replaces the application account, and when isLogged() is false the
                // stored login keys are removed.
                onFailure(2, mJSONObj.optString("text"));
            }
        }
        return null;
    }
    
    /**
     * 保存登錄狀態
     */
    private void saveLogStatus(Account mAccount) {
        SharedPreferences.Editor editor = SysUtils.getInstance(context).getEditor();
        // The application account is replaced before the preference writes, in both branches.
        ZentaFenApplication.getInstance().setAccount(mAccount);
        if (mAccount != null && mAccount.isLogged()) {
            editor.putBoolean("zzc.account.isLogged", mAccount.isLogged());
            editor.putString("zzc.account.name", mAccount.getLoginName());
            // The password is removed rather than written, so it is kept only in the in-memory
            // Account.
            editor.remove("zzc.account.password");
            editor.putString("zzc.account.cookie",mAccount.getCookie());
            editor.putString("zzc.account.loginType", mAccount.getLoginType());
            editor.putBoolean("zzc.account.isAutoLogin", true);
            editor.putString("zzc.account.id", mAccount.getUserId());
            editor.putString("zzc.account.email", mAccount.getEmail());
            editor.putString("zzc.account.mobileNo", mAccount.getMobileNo());
            editor.putString("zzc.account.nickname", mAccount.getNickName());
        } else {
            // This removal branch leaves zzc.account.isAutoLogin and zzc.account.nickname in
            // place.
            editor.remove("zzc.account.isLogged");
            editor.remove("zzc.account.name");
            editor.remove("zzc.account.password");
            editor.remove("zzc.account.cookie");
            editor.remove("zzc.account.loginType");
            editor.remove("zzc.account.id");
            editor.remove("zzc.account.email");
            editor.remove("zzc.account.mobileNo");
        }
        // All edits are applied in one synchronous commit.
        editor.commit();
    }    
    
}
