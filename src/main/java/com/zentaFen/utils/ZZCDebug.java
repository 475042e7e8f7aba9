/*
 * Logging wrappers over android.util.Log. Every call checks isDebug again, reading the debuggable
 * flag from the application instance, and a null tag is replaced by the default tag.
 */
package com.zentaFen.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zentaFen.ZentaFenApplication;

/**
 * 调试日志：只在调试版（应用可调试）中输出，消息可为任意对象（null 输出 "null"）。
 */
public class ZZCDebug {
	private static final String TAG = "ZentaFen";

	/** 应用是否为调试版（android:debuggable） */
	public static boolean isDebug() {
		ZentaFenApplication app = ZentaFenApplication.getInstance();
		// Returns false while the application instance is unavailable, so nothing is logged then.
		return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void v(String tag, Object msg) {
		if (isDebug()) Log.v(tag(tag), String.valueOf(msg));
	}

	public static void d(Object msg) {
		d(TAG, msg);
	}

	public static void d(String tag, Object msg) {
		if (isDebug()) Log.d(tag(tag), String.valueOf(msg));
	}

	public static void i(String tag, Object msg) {
		if (isDebug()) Log.i(tag(tag), String.valueOf(msg));
	}

	public static void w(String tag, Object msg) {
		if (isDebug()) Log.w(tag(tag), String.valueOf(msg));
	}

	public static void e(Object msg) {
		e(TAG, msg);
	}

	public static void e(String tag, Object msg) {
		if (isDebug()) Log.e(tag(tag), String.valueOf(msg));
	}

	private static String tag(String tag) {
		return tag == null ? TAG : tag;
	}
}
