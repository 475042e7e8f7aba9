/*
 * Wraps XGPushManager for registering, unregistering and clearing notifications. It starts
 * background threads that add the account as a push user, fetch a page of notification messages
 * and mark one as read, each tagged with a fixed request code. Paging counters and a list of
 * received messages are kept in the default SharedPreferences through SysUtils. The saved list is
 * one string in which each entry is content, "=TIME=" and time, and entries are joined by
 * "=XGPush=".
 */
package com.zentaFen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.android.tpush.XGPushManager;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.AddPushUserThread;
import com.zentaFen.thread.GetPushMsgThread;
import com.zentaFen.thread.SetNotificationThread;

/**
 * 信鸽推送：注册/反注册、推送用户、通知消息的获取与本地保存
 */
public class XGPushUtils {
	private static final String TAG = "XGPushUtils";

	/**
	 * Request codes handed to the worker threads so a listener can tell their results apart.
	 */
	private static final int REQUEST_ADD_PUSH_USER = 1100;
	private static final int REQUEST_GET_PUSH_MSG = 1101;
	private static final int REQUEST_SET_PUSH_MSG = 1102;

	/**
	 * Preference key for the joined message string built by savePushMsg.
	 */
	private static final String KEY_MESSAGE_LIST = "message_list";
	private static final String SEPARATOR_MESSAGE = "=XGPush=";
	private static final String SEPARATOR_TIME = "=TIME=";

	/**
	 * Preference keys for the paging counters; each setter commits at once.
	 */
	private static final String KEY_TOTAL_COUNT = "push_msg_total_count";
	private static final String KEY_MAX_PAGE = "push_msg_max_page";
	private static final String KEY_CUR_PAGE = "push_msg_cur_page";

	/**
	 * 注册信鸽推送，结果由 XGPushNotificationReceiver.onRegisterResult 收到
	 */
	public static void registerXGPush(Context context) {
		ZZCDebug.d(TAG, "register XGPush");
		XGPushManager.registerPush(context);
	}

	public static void unRegisterXGPush(Context context) {
		ZZCDebug.d(TAG, "unregister XGPush");
		XGPushManager.unregisterPush(context);
	}

	public static void clearNotification(Context context) {
		XGPushManager.cancelAllNotifaction(context);
	}

	/**
	 * 将当前账户添加为推送用户
	 */
	public static void addPushUser(Context context, String cookie) {
		// No listener is passed, so the outcome of adding the push user reaches no caller.
		new AddPushUserThread(context, REQUEST_ADD_PUSH_USER, null).doAdding(cookie);
	}

	/**
	 * 获取第 page 页的通知消息
	 */
	public static void getPushMsg(Context context, String cookie, OnFeedbackListener listener, String page) {
		new GetPushMsgThread(context, REQUEST_GET_PUSH_MSG, listener).doGetting(cookie, page);
	}

	/**
	 * 将通知标记为已读
	 */
	public static void setNotificationRead(Context context, OnFeedbackListener listener, String cookie,
			String notifyId) {
		new SetNotificationThread(context, REQUEST_SET_PUSH_MSG, listener).doGetting(cookie, notifyId);
	}

	public static void setTotalCount(Context context, int count) {
		SysUtils.getInstance(context).getEditor().putInt(KEY_TOTAL_COUNT, count).commit();
	}

	public static void setMaxPage(Context context, int maxPage) {
		SysUtils.getInstance(context).getEditor().putInt(KEY_MAX_PAGE, maxPage).commit();
	}

	public static int getMaxPage(Context context) {
		// Defaults to 1 until setMaxPage stores a value; getCurPage below behaves the same way.
		return SysUtils.getInstance(context).getPreferences().getInt(KEY_MAX_PAGE, 1);
	}

	public static int getCurPage(Context context) {
		return SysUtils.getInstance(context).getPreferences().getInt(KEY_CUR_PAGE, 1);
	}

	public static void setCurPage(Context context, int curPage) {
		SysUtils.getInstance(context).getEditor().putInt(KEY_CUR_PAGE, curPage).commit();
	}

	/**
	 * 保存一条消息（content=TIME=time）到本地消息列表，各条以 =XGPush= 分隔
	 * 
	 * @return 新消息返回 true，已保存过返回 false
	 */
	public static synchronized boolean savePushMsg(Context context, String content, String time) {
		// The class-level lock keeps the read, the duplicate check and the write from interleaving
		// with another savePushMsg call.
		SharedPreferences preferences = SysUtils.getInstance(context).getPreferences();
		String msgList = preferences.getString(KEY_MESSAGE_LIST, "");
		String msg = content + SEPARATOR_TIME + time;
		// A duplicate must match the whole entry, so the same content with a different time is
		// new. An empty stored list splits into one empty string, which never matches because msg
		// always contains "=TIME=".
		for (String saved : msgList.split(SEPARATOR_MESSAGE)) {
			if (saved.equals(msg)) {
				return false;
			}
		}
		// Example: the list "A=TIME=1" plus content "B" and time "2" becomes
		// "A=TIME=1=XGPush=B=TIME=2"; the first entry has no leading separator.
		msgList = msgList.length() == 0 ? msg : msgList + SEPARATOR_MESSAGE + msg;
		SysUtils.getInstance(context).getEditor().putString(KEY_MESSAGE_LIST, msgList).commit();
		return true;
	}
}
