/*
 * Holds the signed-in user's account data (login name, password, ids, contact details, per-service
 * counts and login type) and handles logout. LogOut asks a LogoutThread to tell the server and
 * then, in the same call, clears local state. It removes login keys from the preferences returned
 * by SysUtils, resets the Account held by ZentaFenApplication, deletes WebView cookies,
 * unregisters push through XGPushUtils and shows a toast. A successful server reply later triggers
 * a broadcast from the onSuccess callback.
 */
package com.zentaFen.obj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zentaFen.ZentaFenApplication;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.myzuzuche.LogoutThread;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.XGPushUtils;
import com.zentaFen.view.CustomToast;

import java.io.Serializable;

public class Account implements Serializable {

    private static final long serialVersionUID = 8583391199612742632L;

    /**
     * These are the login type values kept in loginType; isZentafenAccount, isQQAccount and
     * isWeiboAccount compare against them.
     */
    public static final String TYPE_ZENTAFEN = "zentafen";

    public static final String TYPE_WEIBO = "weibo";

    public static final String TYPE_QQ = "qq";

    /**
     * These are the preference keys for login state. clearLoginStatus removes only the cookie,
     * logged, login name and login type keys, which leaves the user id, mobile, email, auto-login,
     * password and nickname entries in place.
     */
    public static final String KEY_LOGGED_COOKIE = "zzc.account.cookie";

    public static final String KEY_USER_ID = "zzc.account.id";

    public static final String KEY_MOBILE_NO = "zzc.account.mobileNo";

    public static final String KEY_EMAIL = "zzc.account.email";

    public static final String KEY_LOGIN_NAME = "zzc.account.name";

    public static final String KEY_LOGIN_TYPE = "zzc.account.loginType";

    public static final String KEY_IS_LOGGED = "zzc.account.isLogged";

    public static final String KEY_IS_AUTO_LOGIN = "zzc.account.isAutoLogin";

    public static final String KEY_PASSWORD = "zzc.account.password";

    public static final String KEY_NICK_NAME = "zzc.account.nickname";

    /**账户是否已登录标识*/
    private boolean isLogged = false;

    /**是否自动登录*/
    private boolean isAutoLogin = true;

    /**登录后cookie信息*/
    private String cookie;

    /**登录账号*/
    private String loginName = "";

    private String password = "";

    /**用户ID*/
    private String userId = "";

    /**电话号码*/
    private String mobileNo = "";

    /**邮箱*/
    private String email = "";

    /**用户当前订单数*/
    private String order_count = "";

    /**用户当前可使用GPS数*/
    private String gps_count = "";

    /**用户当前可使用WIFI数*/
    private String wifi_count = "";

    /**用户当前保险订单数*/
    private String insurance_count = "";

    /**登录方式:[账号/微博/QQ]*/
    private String loginType = TYPE_ZENTAFEN;

    /**昵称*/
    private String nickName = "";

    public Account() {};

    /**
     * Copies only login name, password, user id, mobile, email and login type. The logged flag,
     * auto-login flag, cookie, nickname and counts keep their defaults: false, true, null, empty
     * and empty.
     */
    public Account(Account account) {
        this.loginName = account.getLoginName();
        this.password = account.getPassword();
        this.userId = account.getUserId();
        this.mobileNo = account.getMobileNo();
        this.email = account.getEmail();
        this.loginType = account.getLoginType();
    }

    /**
     * Builds an account from credentials only; loginType stays TYPE_ZENTAFEN, cookie stays null
     * and the other strings stay empty.
     */
    public Account(String loginName, String pwd) {
        this.loginName = loginName;
        this.password = pwd;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nick_name) {
        this.nickName = nick_name;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getGps_count() {
        return gps_count;
    }

    public void setGps_count(String gps_count) {
        this.gps_count = gps_count;
    }

    public String getWifi_count() {
        return wifi_count;
    }

    public void setWifi_count(String wifi_count) {
        this.wifi_count = wifi_count;
    }

    public String getInsurance_count() {
        return insurance_count;
    }

    public void setInsurance_count(String insurance_count) {
        this.insurance_count = insurance_count;
    }

    public boolean isLogged() {
        return isLogged;
    }

    public void setLogged(boolean isLogged) {
        this.isLogged = isLogged;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 获取该账户所使用的登录类型
     * @return 可能为：{@link #TYPE_ZENTAFEN}，{@link #TYPE_QQ}, {@link #TYPE_WEIBO}
     */
    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * 标识此account是否为产品账户
     * @return
     */
    public boolean isZentafenAccount() {
        // Comparing constant-first avoids a NullPointerException after clearLoginStatus sets
        // loginType to null; in that state all three type checks return false.
        return TYPE_ZENTAFEN.equals(loginType);
    }

    /**
     * 标识此account是否为QQ账户
     * @return
     */
    public boolean isQQAccount() {
        return TYPE_QQ.equals(loginType);
    }

    /**
     * 标识此account是否为微薄账户
     * @return
     */
    public boolean isWeiboAccount() {
        return TYPE_WEIBO.equals(loginType);
    }

    /**
     * 注销账户
     * 通知服务器退出登录，并清除客户端本地状态信息；
     *
     * @param activity
     */
    public static void LogOut(Activity activity) {
        final Context cxt = activity.getApplicationContext();
        final Account account = ((ZentaFenApplication) activity.getApplication()).getAccount();

        /* 退出登录，通知服务器 */
        new LogoutThread(cxt, 111110000, new OnFeedbackListener() {

            @Override
            public void onSuccess(int requestCode, Object resultObj) {
                // On server success, a broadcast is sent from the application context with action
                // com.zentaFen.HomeAction and a Notification extra. onFailure does nothing.
                Intent intent = new Intent("com.zentaFen.HomeAction");
                intent.putExtra("Notification", "发送登出通知");
                cxt.sendBroadcast(intent);
            }

            @Override
            public void onFailure(int requestCode, int resultCode, Object resultObj) {
            }
        }).doLogout(account);

        // This runs whatever the server answers, so the device is logged out locally even when the
        // request fails.
        clearLoginStatus(activity);

        XGPushUtils.unRegisterXGPush(cxt);
        XGPushUtils.clearNotification(cxt);

        CustomToast.showInfo(activity, "已退出登录");
    }

    /**
     * 清除登录状态
     * @param activity
     */
    private static void clearLoginStatus(Activity activity) {
        /* 清除存放本地的数据 */
        SharedPreferences.Editor editor =
                SysUtils.getInstance(activity.getApplicationContext()).getEditor();
        editor.remove(Account.KEY_LOGGED_COOKIE);
        editor.remove(Account.KEY_IS_LOGGED);
        editor.remove(Account.KEY_LOGIN_NAME);
        editor.remove(Account.KEY_LOGIN_TYPE);
        editor.commit();

        // Resets the in-memory account in place: logged becomes false, loginType, cookie and login
        // name become null, and the four counts become "0". User id, mobile, email, password and
        // nickname are kept.
        Account account = ((ZentaFenApplication) activity.getApplication()).getAccount();
        account.setLogged(false);
        account.setLoginType(null);
        account.setCookie(null);
        account.setLoginName(null);
        account.setOrder_count("0");
        account.setGps_count("0");
        account.setWifi_count("0");
        account.setInsurance_count("0");
        ((ZentaFenApplication) activity.getApplication()).setAccount(account);
        removeCookie(activity.getApplicationContext());
    }

    private static void removeCookie(Context context){
        // createInstance must be called before CookieSyncManager.getInstance, which otherwise
        // throws. removeAllCookie clears every WebView cookie of the app, not just the login
        // cookie, and sync flushes the removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    };

    @Override
    public String toString() {

        // Builds a multi-line debug string: a header line with the login type, then name/password
        // followed by the logged flag, then the mobile number and the email.
        StringBuffer buff = new StringBuffer();

        buff.append("----------" + loginType + "----------");
        buff.append("\n");
        buff.append(this.loginName + "/" + this.password );
        buff.append("  " + (isLogged ? "true" : "false"));
        buff.append("\n");
        buff.append("mobile no.:" + this.mobileNo);
        buff.append("\n");
        buff.append("email: " + this.email);
        return buff.toString();
    }

}
