/*
 * Sends device and app details once per app version as an install count, with no listener. The
 * constructor checks the stored flag and clears the preferences when the installed version is
 * newer than the recorded one. It reads the IMEI only while this version is uncounted, and
 * doInstallRegistration posts only when that IMEI is non-null. parse stores the returned hashcode
 * and success flag, and records the version only after success.
 */
package com.zentaFen.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zentaFen.R;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.ZZCDebug;

import org.json.JSONObject;

/**
 * Reports installation once per app version. The KEY_IS_COUNTING flag and "curVersionCode" in preferences
 * record whether this version was counted.
 */
public class InstallRegistrationRunnable extends BaseThread{
	/** 添加字段, 标示是否已安装统计完成 */
	private final String KEY_IS_COUNTING = "isCounting";
	private final String KEY_HASH_CODE = "hashcode";
	private int versionCode;
	private String imei;

	public InstallRegistrationRunnable(Context cxt, int reqCode) {
		// The listener argument is null, so the parsed hashcode is delivered to no callback.
		super("capi", "/Interface/Android/Installation.php", null, reqCode, null, cxt);

		SharedPreferences shared = SysUtils.getInstance(cxt).getPreferences();
		boolean flag = shared.getBoolean(KEY_IS_COUNTING, false);
		// The same versionCode is used for the comparison below and sent as the "version"
		// parameter.
		versionCode = PhoneUtils.getInstance(cxt).getAppVersionCode();

		//当前版本大于记录的版本, 需要重新统计安装量
		if(flag && versionCode > shared.getInt("curVersionCode", 0)){
			SharedPreferences.Editor editor = shared.edit();
			// clear removes every entry in this preferences store, not only the two counting keys.
			editor.clear().commit();
			flag = false;
		}

		// only get once if ago count already
		if(!flag){
			imei = PhoneUtils.getInstance(cxt).getIMEI();
		}
	}

	public void doInstallRegistration() {
		// The constructor leaves imei null when this version was already counted, and in that case
		// no request is sent.
		if(imei != null) {
			Context cxt = getContext();
			String sdkName = PhoneUtils.getInstance(cxt).getSDkName();
			String resolutionStr = PhoneUtils.getInstance(cxt).getDiviceResolutionStr();
			String marketId = cxt.getResources().getString(R.string.app_market_id);
			
			setNeedCallBack(false);
			setTimeout(HttpAssist.TIMEOUT_60s);
			addParam("imei", imei);
			addParam("model", Build.MODEL);
			addParam("brand", Build.BRAND);
			addParam("version", String.valueOf(versionCode));
			addParam("market_id", marketId);
			addParam("resolution", resolutionStr);
			addParam("sys_version", sdkName);
			addParam("in", "0"); //0: 安装量统计
			doLoading();
		}
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		// For a null reply, hashcode is null and success is false, and nothing is written.
		String hashcode = mJSONObj == null ? null : mJSONObj.optString(KEY_HASH_CODE);
		boolean success = mJSONObj == null ? false : mJSONObj.optBoolean("success");

		if(mJSONObj != null){
			SharedPreferences.Editor editor = SysUtils.getInstance(getContext()).getEditor();

			editor.putString(KEY_HASH_CODE, hashcode);
			// A false success is stored as well, so after a failed report the next construction
			// reads the IMEI and tries again.
			editor.putBoolean(KEY_IS_COUNTING, success);
			editor.commit();

			if(success){
				// curVersionCode is written only after success, in a second commit; the
				// constructor's version comparison depends on it.
				editor.putInt("curVersionCode", versionCode);
				editor.commit();
			}

			ZZCDebug.d("安装量", "hashcode==" + hashcode);
		}
		return hashcode;
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		return mJSONObj != null && mJSONObj.has("success");
	}

}
