/*
 * Sends a user's login name and activation code to the activation endpoint, collects the cookies
 * from the response headers and, on success, stores them in shared preferences and hands them to
 * the listener. doActiveUser queues the POST parameters and starts the request.
 * checkResponseHeader then fills the cookie field, and parse reads that field, so parse relies on
 * the headers being processed first. A failed activation removes any stored cookie.
 */
package com.zentaFen.thread.myzuzuche;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.ZZCDebug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 激活用戶
 */
public class ActiveUserThread extends BaseThread
{
    /** 注冊激活類型  */
    public static final String ACTIVE_TYPE_REGISTER = "register";
    
    /** 忘記密碼激活類型  */
    public static final String ACTIVE_TYPE_FORGET = "forget";

    /**
     * Cookie header string built by checkResponseHeader; it stays null if the response carried no
     * headers.
     */
    private String cookie;
    
    public ActiveUserThread(Context cxt, int reqCode, OnFeedbackListener l)
    {
        super("account", "/api/active.php", null, reqCode, l, cxt);
    }
    
    /**
     * 激活用戶
     *
     * @param loginName
     * @param activeCode 激活碼
     */
    public void doActiveUser(String loginName, String activeCode)
    {
        setMethod(HttpAssist.HTTPPOST);
        setNeedCallBack(false);
        addPostParam("m", loginName);
        addPostParam("c", activeCode);
        // The type is always the register constant; ACTIVE_TYPE_FORGET is never sent from this
        // class.
        addPostParam("at", ACTIVE_TYPE_REGISTER);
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
                ZZCDebug.d("Login Header", header.getName());
                if(header!= null && "Set-Cookie".equalsIgnoreCase(header.getName()))
                {
                    String value= header.getValue();
                    if(value!=null){
                        // Only the first ";"-separated part is kept, so attributes such as path
                        // are dropped: "sid=abc; path=/" yields name "sid" and value "abc".
                        String[] elements=value.split(";");
                        if(elements!=null){
                            if(elements.length>=0){
                                // The limit of 2 keeps any further "=" in the value, so "t=a=b"
                                // gives value "a=b"; a repeated cookie name overwrites the earlier
                                // value in the map.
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
                // Every pair is joined with a trailing ";", for example "sid=abc;uid=7;", in
                // HashMap iteration order.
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
        if(mJSONObj!=null){
            
            SharedPreferences.Editor editor =SysUtils.getInstance(getContext()).getEditor();
            ZZCDebug.d("激活用户", "结果=="+mJSONObj);
            if (mJSONObj.optBoolean("success")) {
                editor.putString("zzc.account.cookie", cookie).commit();
                onSuccess(cookie);
            }else{
                editor.remove("zzc.account.cookie").commit();
                onFailure(2, mJSONObj.optString("text"));
            }
            
        }
        return null;
    }
    

}
