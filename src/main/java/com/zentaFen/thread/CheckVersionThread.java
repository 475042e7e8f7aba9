/*
 * Asks the version endpoint for the latest app release and turns the reply into a Version object
 * that compares it with the installed build. doCheckingVersion needs a network and sends the
 * optional market id plus channel "0". parse reads the installed code and name from PhoneUtils,
 * compares the version codes and copies the update fields from "info". It also saves the reply's
 * hashcode in preferences through SysUtils.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Version;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

public class CheckVersionThread extends BaseThread
{
	/**
	 * Set only when the constructor gets a non-null context; the network check, doLoading and
	 * parse all read it.
	 */
	private Context mContext;
	
	public CheckVersionThread(Context cxt, OnFeedbackListener l)
	{
		// -1 stands in as the request code when the caller supplies none.
		this(cxt, -1, l);
	}
	
	public CheckVersionThread(Context cxt, int reqCode, OnFeedbackListener l)
	{
		// This super call gets no context; the context is kept in mContext and passed to doLoading
		// directly.
		super("capi", "/Interface/Android/GetVersion.php", null, reqCode, l);
		
		if (cxt != null)
			mContext = cxt;
	}
	
	public void doCheckingVersion(String marketId)
	{
		if(!NetworkUtils.isNetworkAvailable(mContext))
		{
			onFailure(1, "没有网络链接！");
			return;
		}
		
		if (marketId != null)
			addParam("market_id", marketId);
		
		setNeedCallBack(false);
		
		addParam("channel", "0");
		doLoading(mContext);
	}
	
	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj)
	{
		return (mJSONObj != null && mJSONObj.has("success"));
	}
	
	@Override
	public Object parse(JSONObject mJSONObj)
	{
		Version version = null;
		// A failed reply or one without "info" still yields a Version, with needUpdate false, and
		// in that case no hashcode is saved.
		if(!mJSONObj.optBoolean("success") || mJSONObj.optJSONObject("info") == null)
		{
			version = new Version();
			version.setNeedUpdate(false);
		}
		else
		{
			version = new Version();
			
			PhoneUtils phoneUtils = PhoneUtils.getInstance(mContext);
			int curVerCode = phoneUtils.getAppVersionCode();
			String curVerName = phoneUtils.getAppVersionName();

			JSONObject infoJSONObj = mJSONObj.optJSONObject("info");
			int lastVerCode = Integer.parseInt(infoJSONObj.optString("versionCode"));
			
			// 是否需要升级
			boolean needUpdate = (lastVerCode > curVerCode);

			version.setCurVerCode(curVerCode);
			version.setCurVerName(curVerName);
			version.setLastVerCode(lastVerCode);
			version.setLastVerName(infoJSONObj.optString("versionName"));
			version.setNeedUpdate(needUpdate);
			version.setForce(infoJSONObj.optBoolean("forceUpdate"));
			version.setPushAd(infoJSONObj.optBoolean("adPush"));
			version.setDownloadURL(infoJSONObj.optString("downloadUrl"));
			version.setNotifyURL(infoJSONObj.optString("notifyUrl"));
			version.setUpdateDescription(infoJSONObj.optString("description"));
			version.setGlobalURL(infoJSONObj.optString("globalUrl"));
			// recomApp is applied only when the key is present, and the refreshed flag lets
			// callers tell a real false from a missing field.
			if (infoJSONObj.has("recomApp"))
			{
				version.setRecomAppRefreshed(true);
				version.setRecomApp(infoJSONObj.optBoolean("recomApp"));
			}

			String hashCode = mJSONObj.optString("hashcode");
			SysUtils sysUtils = SysUtils.getInstance(mContext); 
			sysUtils.getEditor().putString("hashcode", hashCode).commit(); 
			ZZCDebug.d("版本检测", "hashcode==" + hashCode); 
	    } 
		return version;
	}
	
}
