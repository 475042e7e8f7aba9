/*
 * Sends device and app usage figures to a statistics endpoint in one request. doUsageRegistration
 * fills the parameters from PhoneUtils and NetworkUtils, turns off the callback and raises the
 * timeout to 60 seconds before calling doLoading.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.PhoneUtils;

/**
 * 上报使用统计信息
 * 
 */
public class UsageRegistrationThread extends BaseThread {

	public UsageRegistrationThread(Context cxt) {
		super("capi", "/Interface/Android/Usage.php", cxt);
	}

	public void doUsageRegistration() {

		Context cxt = getContext();
		PhoneUtils phoneUtils = PhoneUtils.getInstance(cxt);
		int softwareVersion = phoneUtils.getAppVersionCode();

		// No network check precedes the request here.
		setNeedCallBack(false);
		setTimeout(HttpAssist.TIMEOUT_60s);
		addParam("imei", phoneUtils.getIMEI());
		addParam("version", phoneUtils.getSDkName());
		addParam("provider", NetworkUtils.getProvider(cxt));
		addParam("online", NetworkUtils.getOnline(cxt));
		addParam("position", phoneUtils.getPosition());
		addParam("software_version", String.valueOf(softwareVersion));
		addParam("market", phoneUtils.getMarketId());
		addParam("in", "0");
		
		doLoading();

	}
}
