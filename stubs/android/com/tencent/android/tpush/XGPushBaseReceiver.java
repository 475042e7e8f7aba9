/*
 * Stand-in for the Tencent XG push SDK's XGPushBaseReceiver (the SDK is not on Maven Central).
 * A BroadcastReceiver that hands the push service's broadcasts to the callbacks an app overrides:
 * ACTION_PUSH_MESSAGE (a pass-through text message) and ACTION_FEEDBACK, whose EXTRA_TYPE tells
 * a register/unregister/tag result or a notification shown/clicked.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_TAG_NAME = "tagName";
	public static final String EXTRA_CONTENT = "content";

	public static final int TYPE_REGISTER = 1;
	public static final int TYPE_UNREGISTER = 2;
	public static final int TYPE_SET_TAG = 3;
	public static final int TYPE_DELETE_TAG = 4;
	public static final int TYPE_NOTIFACTION_SHOWED = 5;
	public static final int TYPE_NOTIFACTION_CLICKED = 6;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_PUSH_MESSAGE.equals(action)) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_CONTENT)));
		} else if (ACTION_FEEDBACK.equals(action)) {
			int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
			switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
			case TYPE_REGISTER:
				onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
				break;
			case TYPE_UNREGISTER:
				onUnregisterResult(context, errorCode);
				break;
			case TYPE_SET_TAG:
				onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
				break;
			case TYPE_DELETE_TAG:
				onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
				break;
			case TYPE_NOTIFACTION_SHOWED:
				// The shown result is built empty and EXTRA_CONTENT is not read, whereas the SDK's
				// XGPushShowedResult passed here carries the notification's title and content.
				onNotifactionShowedResult(context, new XGPushShowedResult());
				break;
			case TYPE_NOTIFACTION_CLICKED:
				onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra(EXTRA_CONTENT)));
				break;
			default:
				break;
			}
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
