/*
 * Collects device and app facts (package version, screen size in pixels, a device identifier, the
 * channel id from string resources, OS version, country and language) and looks up localized
 * message text. Instance methods run on a shared singleton that holds the application context.
 * getInstance rebuilds that singleton whenever a different application context is passed, while
 * the static helpers need no instance. The version getters both go through getPackageInfo. The two
 * getString overloads resolve the messages bundle for the current default locale on every call.
 */
package com.zentaFen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zentaFen.R;
import com.zentaFen.locales.MessageResourceFactory;

import java.util.Locale;

/**
 * 手机信息：版本、分辨率、设备号、渠道号、语言等。
 */
public class PhoneUtils {
	/**
	 * Shared instance; it is created and replaced only inside the synchronized getInstance, so two
	 * threads cannot build it at once.
	 */
	private static PhoneUtils instance;
	private Context mContext;

	private PhoneUtils(Context context) {
		// Keeps the application context when there is one, so the singleton does not hold an
		// Activity alive; a context whose getApplicationContext is null is kept as given.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Returns the cached instance unless none exists or its stored context is not the same object
	 * as the caller's application context; in that case a new instance replaces it, and references
	 * taken earlier keep their old context.
	 */
	public static synchronized PhoneUtils getInstance(Context context) {
		// 应用重新创建时（context改变）重新取得
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			instance = new PhoneUtils(context);
		}
		return instance;
	}

	/** 状态栏高度（像素） */
	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		// Visible display frame of the decor view; its top edge sits just below the status bar
		// when one is drawn.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusHeight = frame.top;
		// A top of zero or less, such as before the window is laid out, falls back to the
		// platform's status_bar_height dimension; if that resource is missing too, 0 is returned.
		if (statusHeight <= 0) {
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				statusHeight = activity.getResources().getDimensionPixelSize(resId);
			}
		}
		return statusHeight;
	}

	private PackageInfo getPackageInfo() {
		try {
			// Flag 0 asks for basic package data only, which already includes versionCode and
			// versionName.
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Null makes the version getters return 0 or "" instead of throwing.
			return null;
		}
	}

	public int getAppVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public String getAppVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	/** [0]=屏幕宽度，[1]=屏幕高度（像素） */
	public int[] getDiviceResolution() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** 如 "1080x1920" */
	public String getDiviceResolutionStr() {
		int[] resolution = getDiviceResolution();
		return resolution[0] + "x" + resolution[1];
	}

	/** 设备号；无权限或取不到时返回 ANDROID_ID，仍取不到返回 "" */
	public String getIMEI() {
		String imei = null;
		try {
			// Reading the device id can throw a SecurityException without phone-state permission;
			// any RuntimeException here is treated as having no id.
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (RuntimeException e) {
			imei = null;
		}
		// An empty id is handled like null and triggers the ANDROID_ID fallback.
		if (imei == null || imei.length() == 0) {
			imei = android.provider.Settings.Secure.getString(mContext.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	/** 渠道号 */
	public String getMarketId() {
		return mContext.getResources().getString(R.string.app_market_id);
	}

	/** 新渠道号（n_market_id） */
	public String getNewMarketId() {
		// Returns exactly getMarketId's value; both read the same string resource.
		return getMarketId();
	}

	/** 系统版本，如 "Android 4.4.2(19)" */
	public String getSDkName() {
		return "Android " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
	}

	/** 所在国家/地区 */
	public String getPosition() {
		// Country code of the default locale, such as "CN"; it is empty when the locale has no
		// country.
		return Locale.getDefault().getCountry();
	}

	/** 手机语言是否为英语 */
	public static boolean isEnglishLanaguge() {
		// Compares only the language part, so en_US and en_GB both count as English.
		return "en".equals(Locale.getDefault().getLanguage());
	}

	/** 文字资源包（src/main/resources/com/zentaFen/locales/messages*.properties） */
	private static final String MESSAGE_BUNDLE = "com.zentaFen.locales.messages";

	/** 按手机语言取文字，键不存在时为 "undefined" */
	public static String getString(String key) {
		// The default locale is read anew on each call, so a locale change takes effect on the
		// next lookup.
		return MessageResourceFactory.getInstance().createMessageResource(MESSAGE_BUNDLE, Locale.getDefault()).getString(key);
	}

	/** 按手机语言取文字并填入参数（{0}、{1}…） */
	public static String getString(String key, String[] args) {
		return MessageResourceFactory.getInstance().createMessageResource(MESSAGE_BUNDLE, Locale.getDefault()).getString(key, args);
	}
}
