/*
 * Holds the result of one update check: current and previous version names and codes, force and
 * need-update flags, update text, three URLs, and switches for ad push and app recommendation, all
 * set and read through plain accessors. hasNotify and hasGlobalURL report whether their URL string
 * is non-empty as StringUtils.isEmpty2 judges it. The static needUpdateDetection does not use any
 * instance. It reads two string resources and decides from the app's market id alone whether
 * update detection should run.
 */
package com.zentaFen.obj;

import android.content.Context;
import android.content.res.Resources;

import com.zentaFen.R;
import com.zentaFen.utils.StringUtils;

import java.io.Serializable;

public class Version implements Serializable {

    /**
     * Public string names for callers; nothing in this class reads these or the KEY_ constants
     * below.
     */
    public static final String CUR_NAME = "curVersionName";
    public static final String LAST_NAME = "lastVersionName";
    public static final String CUR_CODE = "curVersionCode";
    public static final String LAST_CODE = "lastVersionCode";

    public static final String KEY_DOWNLOAD_URL = "downloadUrl";
    public static final String KEY_NOTIFY_URL = "notifyUrl";
    public static final String KEY_GLOBAL_URL = "globalUrl";

    public static final String KEY_INFO = "info";
    public static final String KEY_VERSION_NAME = "versionName";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_AD_PUSH = "adPush";
    public static final String KEY_RECOM_APP = "recomApp";
    public static final String KEY_FORCE_UPDATE = "forceUpdate";


    private static final long serialVersionUID = 5661356530256540343L;

    /**
     * Both start false, so a fresh instance reports no update and no forced update until a setter
     * changes them.
     */
    private boolean isForce = false, isNeedUpdate = false;
    /**
     * Ad push and app recommendation start enabled, while the refreshed marker starts false.
     */
    private boolean isPushAd = true, isRecomApp = true, isRecomAppRefreshed = false;
    private String curVerName, lastVerName, updateDescription;
    private int curVerCode, lastVerCode;
    private String downloadURL, notifyURL, globalURL;

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean isForce) {
        this.isForce = isForce;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public boolean isPushAd() {
        return isPushAd;
    }

    public void setPushAd(boolean isPushAd) {
        this.isPushAd = isPushAd;
    }

    public boolean isRecomApp() {
        return isRecomApp;
    }

    public void setRecomApp(boolean isRecomApp) {
        this.isRecomApp = isRecomApp;
    }

    public boolean isRecomAppRefreshed() {
        return isRecomAppRefreshed;
    }

    public void setRecomAppRefreshed(boolean isRecomAppRefreshed) {
        this.isRecomAppRefreshed = isRecomAppRefreshed;
    }

    public int getCurVerCode() {
        return curVerCode;
    }

    public void setCurVerCode(int curVerCode) {
        this.curVerCode = curVerCode;
    }

    public int getLastVerCode() {
        return lastVerCode;
    }

    public void setLastVerCode(int lastVerCode) {
        this.lastVerCode = lastVerCode;
    }

    public String getCurVerName() {
        return curVerName;
    }

    public void setCurVerName(String curVerName) {
        this.curVerName = curVerName;
    }

    public String getLastVerName() {
        return lastVerName;
    }

    public void setLastVerName(String lastVerName) {
        this.lastVerName = lastVerName;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getNotifyURL() {
        return notifyURL;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public String getGlobalURL() {
        return globalURL;
    }

    public void setGlobalURL(String globalURL) {
        this.globalURL = globalURL;
    }

    public boolean hasNotify() {
        // Checks only emptiness as StringUtils.isEmpty2 defines it; the URL's form is never
        // checked.
        return !StringUtils.isEmpty2(notifyURL);
    }

    public boolean hasGlobalURL() {
        return !StringUtils.isEmpty2(globalURL);
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    /**
     * Returns false when the app's market id ends with any entry of the comma-separated exclusion
     * list. It returns true otherwise, including when StringUtils.isEmpty judges the list resource
     * empty.
     */
    public static boolean needUpdateDetection(Context context) {
        Resources res = context.getResources();

        String appMarketId = res.getString(R.string.app_market_id);
        String marketIdsStr = res.getString(R.string.app_market_ids_without_update);
        if (!StringUtils.isEmpty(marketIdsStr)) {
            // Example: market id "store_07" and list "03,07" split into "03" and "07". The second
            // is a suffix of the id, so the method returns false. Entries are compared as
            // suffixes, not for equality, and are not trimmed, so " 07" with a leading space would
            // not match.
            String[] marketIds = marketIdsStr.split(",");
            for (String marketId : marketIds) {
                if (appMarketId.endsWith(marketId)) {
                    return false;
                }
            }
        }

        return true;
    }
}
