/*
 * Keeps the app's allow-push-messages setting in shared preferences, under the key read from
 * R.string.pref_key_push_msg, and announces changes with a broadcast limited to this package. One
 * lazily created instance holds the context, the key and SysUtils. If it was built with a null
 * context, those stay null, and each method logs a warning and then does nothing or returns false.
 */
package com.zentaFen.utils;

import android.content.Context;
import android.content.Intent;

import com.zentaFen.R;

/**
 * 负责管理整个app后台消息服务的启停
 * 
 */
public class MessageServiceManager {
	private static final String TAG = "MessageServiceManager";
	public static final String ACTION_MSG_SERVICE_STATE_CHANGE = "com.zentaFen.action.ACTION_MSG_SERVICE_STATE_CHANGE";
	public static final String ALLOW_PUSH_MESSAGE = "allow_push_message";

	private Context mContext;
	private String key;
	private SysUtils sysUtils;
	/**
	 * Built by the first getInstance call and not replaced afterwards, so the first context passed
	 * is the one kept and later contexts are ignored.
	 */
	private static MessageServiceManager manager;

	private MessageServiceManager(Context mContext) {
		if (mContext == null) {
			ZZCDebug.w(TAG, "mContext is not initialized!");
		} else {
			this.mContext = mContext;
			key = mContext.getString(R.string.pref_key_push_msg);
			sysUtils = SysUtils.getInstance(mContext);
		}
	}

	public static MessageServiceManager getInstance(Context mContext) {
		if (manager == null) {
			manager = new MessageServiceManager(mContext);
		}
		return manager;
	}

	public boolean isAllowReceiverPushMsg() {
		boolean result = false;
		if (sysUtils == null) {
			ZZCDebug.w(TAG, "sysUtils is not initialized!");
		} else {
			// An unset preference reads as false, so pushes count as not allowed until a value is
			// stored.
			result = sysUtils.getPreferences().getBoolean(key, false);
		}
		return result;
	}

	public void setAllowReceiverPushMsg(boolean allow) {
		if (sysUtils == null) {
			ZZCDebug.w(TAG, "sysUtils is not initialized!");
		} else {
			// commit() writes to disk synchronously before returning.
			sysUtils.getEditor().putBoolean(key, allow).commit();
		}
	}

	/**
	 * 发送应用是否允许接收"推送消息"的广播
	 * 
	 */
	protected boolean sendBroadcastMSG(boolean allowPushMsg) {
		boolean result = false;
		if (mContext == null) {
			ZZCDebug.w(TAG, "mContext is not initialized!");
		} else {
			ZZCDebug.i(TAG, (allowPushMsg ? "" : "[not] ")
					+ "allow accept 'push message' . . .");
			// The setting is saved before the broadcast goes out, so a receiver reading the
			// preference sees the new value; the same value also travels in the ALLOW_PUSH_MESSAGE
			// extra.
			setAllowReceiverPushMsg(allowPushMsg);
			Intent intent = new Intent(ACTION_MSG_SERVICE_STATE_CHANGE);
			intent.putExtra(ALLOW_PUSH_MESSAGE, allowPushMsg);
			// 发给本应用的 MessageServiceStateReceiver（清单中注册的接收器只收到指定了包名的广播）
			intent.setPackage(mContext.getPackageName());
			mContext.sendBroadcast(intent);
			// True only means sendBroadcast was called; it says nothing about delivery.
			result = true;
		}
		return result;
	}

	/**
	 * 允许接收推送消息，<br>
	 * 这里会保存设置并发送一个广播
	 * 
	 */
	public boolean sendAllowBroadcastMSG() {
		return sendBroadcastMSG(true);
	}

	/**
	 * 不允许接收推送消息，这里会发送一个广播
	 * 
	 */
	public boolean sendUnAllowBroadcastMSG() {
		return sendBroadcastMSG(false);
	}
}
