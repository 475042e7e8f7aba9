/*
 * Shared helpers for the push tests. app() gives the Robolectric application as
 * ZentaFenApplication, and signIn() puts a logged-in Account on it with a cookie from the stub
 * server's sign-in. sendFeedback() broadcasts the XG FEEDBACK intent that the app's receiver
 * handles.
 */
package com.zentaFen.push;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.zentaFen.ZentaFenApplication;
import com.zentaFen.obj.Account;

import org.robolectric.RuntimeEnvironment;

import stubs.ServiceRoutes;

/** Signs a test account in (as the app keeps it after login) and sends the push SDK's broadcasts. */
final class PushTestSupport {
	static final String NUMBER = "13800138000";
	/**
	 * 10001 is the id the receiver tests look up in NotificationDB.
	 */
	static final String USER_ID = "10001";

	private PushTestSupport() {
	}

	static ZentaFenApplication app() {
		return (ZentaFenApplication) RuntimeEnvironment.getApplication();
	}

	static Account signIn() {
		Account account = new Account();
		account.setLogged(true);
		account.setCookie(ServiceRoutes.signIn(NUMBER, "oldpass1"));
		account.setUserId(USER_ID);
		account.setLoginName(NUMBER);
		app().setAccount(account);
		return account;
	}

	/** The SDK's FEEDBACK broadcast of the given type (notification shown, clicked ...). */
	static void sendFeedback(int type, String content) {
		Context context = app();
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		// Limited to the app's own package, so only its receivers get the broadcast.
		intent.setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
		intent.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content);
		context.sendBroadcast(intent);
	}
}
