/*
 * Fetches advertising picture entries for this device and turns them into Picture objects.
 * doLoadingAdPic fails at once with code 1 when no network is available. Otherwise it sends the
 * market id, screen resolution, app version code and the caller's _version, then starts the
 * request. parse returns null for a null reply or one whose success is not true. Otherwise it
 * returns a list of Pictures, possibly empty, each with a source parameter added to its link.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.R;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Picture;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.PhoneUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 获取广告位图片信息
 */
public class LoadAdPicThread extends BaseThread{
	
	private final String KEY_MARKET_ID = "market_id";
	private final String KEY_RESOLUTION = "resolution";
	private final String KEY_VERSION = "version";
	
	private final String KEY_SUCCESS = "success";
	private final String KEY_DATA = "data";
	private final String KEY_TITLE = "title";
	private final String KEY_PIC_URL = "picURL";
	private final String KEY_LINK_URL = "linkURL";
	
	/**
	 * Already in key=value form, so it is appended to each link as it stands.
	 */
	private final String PARAM_SOURSE = "sourse=android";

	public LoadAdPicThread(Context cxt, int reqCode, OnFeedbackListener l) {
		super("capi", "/Interface/AdPictureForMobile.php", null, reqCode, l, cxt);
	}
	
	public void doLoadingAdPic(String _version){
		Context cxt = getContext();
		
		// 检查网络
		if(!NetworkUtils.isNetworkAvailable(cxt)) {
			// Returns before any parameter is added or any request is started.
			onFailure(1, "没有网络链接！");
			return;
		}
		
		// 设置参数，调用doLoading方法
		int[] resolution = PhoneUtils.getInstance(cxt).getDiviceResolution();
		int versionCode = PhoneUtils.getInstance(cxt).getAppVersionCode();
		String marketId = cxt.getResources().getString(R.string.app_market_id);
		
		this.setNeedCallBack(false);
		this.addParam(KEY_MARKET_ID, marketId);
		// Elements 0 and 1 are joined with "x", for example {720, 1280} becomes "720x1280".
		this.addParam(KEY_RESOLUTION, resolution[0] + "x" + resolution[1]);
		this.addParam(KEY_VERSION, String.valueOf(versionCode));
		this.addParam("_version", _version);
		this.doLoading(cxt);
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		return mJSONObj != null && mJSONObj.has(KEY_SUCCESS);
	}

	@Override
	public Object parse(JSONObject jObj) {
		if(jObj == null) return null;
		Object retData = null;
		
		// With a default of false, a missing or non-boolean success gives a null result instead of
		// a list.
		if(jObj.optBoolean(KEY_SUCCESS, false)) { // 成功响应的结果
			retData = new ArrayList<>();
			JSONArray dataJAry = jObj.optJSONArray(KEY_DATA);
			// An absent or empty data array leaves the empty list, so callers can tell success
			// without pictures (empty) from failure (null).
			if(dataJAry != null && dataJAry.length() > 0) {
				for(int i = 0; i < dataJAry.length(); i++) {
					JSONObject picJObj = dataJAry.optJSONObject(i);
					// Array entries that are not JSON objects are skipped.
					if(picJObj != null) {
						String title = picJObj.optString(KEY_TITLE);
						String picUrl = picJObj.optString(KEY_PIC_URL);
						String linkUrl = picJObj.optString(KEY_LINK_URL);
						
						StringBuffer sb = new StringBuffer();
						// optString returns an empty string, not null, for a missing linkURL, so
						// such an entry gets the link "?sourse=android".
						if(linkUrl != null) {
							sb.append(linkUrl);
							// Example: "/b" becomes "/b?sourse=android", and "/b?x=1" becomes
							// "/b?x=1&sourse=android".
							sb.append(linkUrl.contains("?") ? "&" : "?");
							sb.append(PARAM_SOURSE);
						}
						
						Picture adPic = new Picture();
						adPic.setTitle(title);
						adPic.setPicUrl(picUrl);
						adPic.setLinkUrl(sb.toString());
						
						((ArrayList<Picture>)retData).add(adPic);
					}
				}
			}
		}
		
		return retData;
	}

}
