/*
 * Covers the reset-password screen opened with a mobile number extra. The first test presses
 * resend and records every label the button shows while counting down. It then checks the password
 * field validation, completes the reset and follows the log-in step to the home screen. There it
 * verifies that the new password was sent and not kept in preferences. The second test calls login
 * directly with a rejected password and with an incomplete reply, and each case ends in its own
 * toast.
 */
package com.zentaFen.activity.myzuzuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.zentaFen.R;
import com.zentaFen.ServerTestBase;
import com.zentaFen.ZentaFenApplication;
import com.zentaFen.activity.HomeActivity;
import com.zentaFen.obj.Account;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.LocalServer;
import stubs.ServiceRoutes;

public class ResetPwdActivityTest extends ServerTestBase {

	@Test
	public void resendCountsDownThenResetAndLogInNow() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class).putExtra("mobileNo", "13800138000");
		ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class, start).setup().get();
		Button resend = (Button) activity.findViewById(R.id.requestCodeBtn);
		// Presses only once the button is enabled, so the watcher sees one full countdown from its
		// start.
		waitUntil(resend::isEnabled);

		List<String> shown = new ArrayList<>();
		// afterTextChanged runs on every text change, so the list holds each label the button
		// shows, in order.
		resend.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		resend.performClick();
		assertFalse(resend.isEnabled());
		Dialog sent = ForgetActivityTest.waitForDialog(null);
		assertEquals(activity.getString(R.string.msg_vcode_sent), ForgetActivityTest.message(sent));
		LocalServer.Request retry = server.requests("/api/retry.php").get(0);
		assertEquals("13800138000", retry.param("un"));
		// The resend request carries the number and the type "forget".
		assertEquals("forget", retry.param("t"));
		sent.findViewById(R.id.dialog_positive_btn).performClick();
		waitUntil(resend::isEnabled);
		// Sixty-one labels: the countdown from "60秒后重发" at index 0 down to "1秒后重发" at index 59,
		// then the final label at index 60.
		assertEquals(61, shown.size());
		assertEquals("60秒后重发", shown.get(0));
		assertEquals("1秒后重发", shown.get(59));
		assertEquals("重发验证码", resend.getText().toString());

		ClearableEditText code = (ClearableEditText) activity.findViewById(R.id.verificationCodeCET);
		ClearableEditText pwd = (ClearableEditText) activity.findViewById(R.id.newPwdCET);
		ClearableEditText pwd2 = (ClearableEditText) activity.findViewById(R.id.newPwd2CET);
		code.setValue(ServiceRoutes.codeFor("13800138000"));
		// A four-character password draws the password hint toast. With a valid password but a
		// confirmation that differs, the mismatch toast follows.
		pwd.setValue("abcd");
		pwd2.setValue("abcd");
		activity.findViewById(R.id.resetPwdBtn).performClick();
		assertEquals(activity.getString(R.string.hint_pwd), toastText());
		pwd.setValue("newpass1");
		activity.findViewById(R.id.resetPwdBtn).performClick();
		assertEquals(activity.getString(R.string.tip_new_pwd_error), toastText());

		pwd2.setValue("newpass1");
		activity.findViewById(R.id.resetPwdBtn).performClick();
		// Passing the code dialog makes sure the reset result dialog is matched, not the code
		// dialog still held by the shadow.
		Dialog done = ForgetActivityTest.waitForDialog(sent);
		assertEquals(activity.getString(R.string.msg_reset_pwd_success), ForgetActivityTest.message(done));
		done.findViewById(R.id.dialog_positive_btn).performClick();

		Intent[] home = new Intent[1];
		// The array carries the intent out of the lambda, which can only capture effectively final
		// locals. Waiting is needed because the log-in that precedes the start is asynchronous.
		waitUntil(() -> (home[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
		assertEquals("newpass1", server.requests("/api/login.php").get(0).param("pw"));
		String cookie = ((ZentaFenApplication) RuntimeEnvironment.getApplication()).getAccount().getCookie();
		// The cookie now held by the account maps back to this number on the stub server.
		assertEquals("13800138000", ServiceRoutes.accountForCookie(cookie));
		assertFalse(SysUtils.getInstance(activity).getPreferences().contains(Account.KEY_PASSWORD));
	}

	@Test
	public void loginNowReportsAWrongPasswordAndAnIncompleteReply() {
		// the server clears the session cookie with an empty value
		loginNow("13800138000", "wrongpass1");
		waitUntil(() -> "用户名或密码错误".equals(toastText()));
		// the account has no email, so the reply's userinfo lacks it
		loginNow("13700137000", "pass7777");
		waitUntil(() -> "很抱歉，加载失败，请稍后再试".equals(toastText()));
	}

	private static void loginNow(String mobileNo, String password) {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class).putExtra("mobileNo", mobileNo);
		ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class, start).setup().get();
		((ClearableEditText) activity.findViewById(R.id.newPwdCET)).setValue(password);
		// Only the new-password field is filled, since login is called here without going through
		// the reset.
		activity.login();
	}
}
