/*
 * Holds the application context and its default SharedPreferences in a singleton that is rebuilt
 * whenever the application context changes. It also offers helpers to open the app's store page,
 * read a stored hash code and check whether a service is running. PreferencesUtils and XGPushUtils
 * read and write through this instance's preferences.
 */
package com.zentaFen.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * 系统工具：应用的默认 SharedPreferences、应用市场、服务状态。
 */
public class SysUtils {
	private static SysUtils instance;
	private Context mContext;
	private SharedPreferences mPreferences;

	private SysUtils(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Preferences are fetched once per instance and reused by every getter below.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	public static synchronized SysUtils getInstance(Context context) {
		// 应用重新创建时（context改变）重新取得
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			instance = new SysUtils(context);
		}
		return instance;
	}

	public SharedPreferences getPreferences() {
		return mPreferences;
	}

	public SharedPreferences.Editor getEditor() {
		// Each call returns a fresh editor, so the put and the commit must be chained on the same
		// returned object, as the callers in this package do.
		return mPreferences.edit();
	}

	/** 打开应用市场中本应用的页面 */
	public void goMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
		// NEW_TASK is required because the activity is started from the application context rather
		// than from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no installed app handles market links, startActivity throws
		// ActivityNotFoundException.
		mContext.startActivity(intent);
	}

	/** 安装登记时服务器返回的 hashcode */
	public String getHashCode() {
		// Returns an empty string until a hashcode value has been stored.
		return mPreferences.getString("hashcode", "");
	}

	public boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for all running services; a match needs the exact fully qualified
		// class name.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}
}
