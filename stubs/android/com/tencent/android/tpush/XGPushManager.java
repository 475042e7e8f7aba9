/*
 * Stand-in for the Tencent XG push SDK's XGPushManager. There is no push service here: a
 * registration is answered at once with a device token, and an unregistration with its result, by
 * the FEEDBACK broadcast to the app's XGPushBaseReceiver (as the SDK reports them). It shows no
 * notifications of its own, so there are none to cancel.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {

	private static String token;

	private XGPushManager() {
	}

	public static synchronized void registerPush(Context context) {
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		Intent intent = feedback(context, XGPushBaseReceiver.TYPE_REGISTER);
		intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
		context.sendBroadcast(intent);
	}

	public static synchronized void unregisterPush(Context context) {
		token = null;
		context.sendBroadcast(feedback(context, XGPushBaseReceiver.TYPE_UNREGISTER));
	}

	public static void cancelAllNotifaction(Context context) {
	}

	private static Intent feedback(Context context, int type) {
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		intent.setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
		intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
		return intent;
	}
}
