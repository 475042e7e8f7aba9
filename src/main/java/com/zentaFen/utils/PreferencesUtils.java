/*
 * Stores and reads string values in the app's default SharedPreferences through the shared
 * SysUtils instance; putString commits synchronously and returns whether the write reached
 * storage.
 */
package com.zentaFen.utils;

import android.content.Context;

/**
 * 读写应用默认的 SharedPreferences
 */
public class PreferencesUtils {

	public static boolean putString(Context context, String key, String value) {
		return SysUtils.getInstance(context).getEditor().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		return SysUtils.getInstance(context).getPreferences().getString(key, defaultValue);
	}
}
