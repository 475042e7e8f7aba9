/*
 * Holds the process-wide state of the app: the current account, the version info, the launch count
 * and a stored NTP time offset. onCreate runs once per process. It publishes the static instance,
 * sets up Fresco, counts the launch and starts the install-registration and NTP work. The account
 * is restored lazily from SharedPreferences on the first getAccount call. After that it stays
 * cached until setAccount or checkLogout replaces it or drops it.
 */
package com.zentaFen;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.Constant_Keys;
import com.zentaFen.obj.Version;
import com.zentaFen.thread.GetNTPOffsetThread;
import com.zentaFen.thread.InstallRegistrationRunnable;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.SysUtils;

import java.util.HashMap;

/**
 * 应用：保存当前账户、版本信息、启动次数与NTP时间偏移。
 */
public class ZentaFenApplication extends Application {
	/**
	 * Null until onCreate runs, so getInstance must not be used before the Application is created.
	 */
	private static ZentaFenApplication instance;

	/**
	 * Cached account; null means the next getAccount rebuilds it from preferences.
	 */
	private Account account;
	private Version version;
	private int launchTimes;
	private boolean isShownZJSearchPrompt = false;
	/**
	 * Stays 0 until setNTP_TIMESTAMP_OFFSETT is called.
	 */
	private long NTP_TIMESTAMP_OFFSETT = 0;
	/** 页面间暂存的Intent */
	private HashMap<String, Intent> intentCache = new HashMap<String, Intent>();

	public static ZentaFenApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so the calls below and anything they start can already reach the app
		// through getInstance.
		instance = this;
		// 图片管线不用原生库：Java 内存块与转码器
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
				.experiment().setNativeCodeDisabled(true)
				.build());
		// 每次启动进程计一次
		SharedPreferences prefs = SysUtils.getInstance(this).getPreferences();
		// Read, add one and store: a stored 4 becomes 5. With no stored value the count starts at
		// 1.
		launchTimes = prefs.getInt(Constant_Keys.KEY_LAUNCH_TIMES, 0) + 1;
		// commit writes synchronously, so the new count is on disk before the background work
		// below starts.
		prefs.edit().putInt(Constant_Keys.KEY_LAUNCH_TIMES, launchTimes).commit();
		// 每个版本统计一次安装量（取得 hashcode），并求 NTP 时间偏移
		new InstallRegistrationRunnable(this, 0).doInstallRegistration();
		new GetNTPOffsetThread(this).startGetNTPTime();
	}

	/** 当前账户，未登录时为一个未登录的Account，不为null */
	public Account getAccount() {
		// Restored once and then reused; setAccount(null) or checkLogout forces a fresh restore on
		// the next call.
		if (account == null) {
			account = restoreAccount();
		}
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * 从本地保存的登录信息恢复账户：已登录、有cookie且自动登录时为已登录账户，否则为未登录账户。
	 */
	private Account restoreAccount() {
		SharedPreferences prefs = SysUtils.getInstance(this).getPreferences();
		Account account = new Account();
		// Auto-login defaults to true when nothing was ever saved.
		account.setAutoLogin(prefs.getBoolean(Account.KEY_IS_AUTO_LOGIN, true));
		String cookie = prefs.getString(Account.KEY_LOGGED_COOKIE, null);
		// All three must hold: the logged flag, a stored cookie and auto-login. If any is missing,
		// the result is a fresh logged-out Account with only autoLogin set.
		if (prefs.getBoolean(Account.KEY_IS_LOGGED, false) && cookie != null && account.isAutoLogin()) {
			account.setLogged(true);
			account.setCookie(cookie);
			account.setLoginName(prefs.getString(Account.KEY_LOGIN_NAME, ""));
			account.setPassword(prefs.getString(Account.KEY_PASSWORD, ""));
			account.setLoginType(prefs.getString(Account.KEY_LOGIN_TYPE, Account.TYPE_ZENTAFEN));
			account.setUserId(prefs.getString(Account.KEY_USER_ID, ""));
			account.setEmail(prefs.getString(Account.KEY_EMAIL, ""));
			account.setMobileNo(prefs.getString(Account.KEY_MOBILE_NO, ""));
			account.setNickName(prefs.getString(Account.KEY_NICK_NAME, ""));
		}
		return account;
	}

	/** 本地登录信息已清除（如cookie失效）时，当前账户改为未登录 */
	public void checkLogout() {
		// Builds a throwaway account from the current preferences only to test the logged flag.
		// Clearing the cache makes the next getAccount return that logged-out account. A logged-in
		// cache is left untouched.
		if (!restoreAccount().isLogged()) {
			account = null;
		}
	}

	public int getLaunchTimes() {
		return launchTimes;
	}

	public void removeAllIntentCache() {
		intentCache.clear();
	}

	public void setShownZJSearchPrompt(boolean isShownZJSearchPrompt) {
		this.isShownZJSearchPrompt = isShownZJSearchPrompt;
	}

	public String getCurrentVersion() {
		// Same result as getCurrentVersionName.
		return getCurrentVersionName();
	}

	public String getCurrentVersionName() {
		return PhoneUtils.getInstance(this).getAppVersionName();
	}

	public String getMarketId() {
		// Read from a string resource, so it is fixed at build time.
		return getString(R.string.app_market_id);
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	public long getNTP_TIMESTAMP_OFFSETT() {
		return NTP_TIMESTAMP_OFFSETT;
	}

	public void setNTP_TIMESTAMP_OFFSETT(long offset) {
		NTP_TIMESTAMP_OFFSETT = offset;
	}
}
