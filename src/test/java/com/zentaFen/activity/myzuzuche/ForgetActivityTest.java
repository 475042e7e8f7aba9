/*
 * Checks the forgotten-password screen. An empty number only draws a toast, and an unregistered
 * number gets the server's refusal in a dialog. A registered number gets a code sent and, once
 * that dialog is confirmed, moves to the reset screen with the number and closes. waitForDialog
 * and message are shared with the reset test.
 */
package com.zentaFen.activity.myzuzuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.ServerTestBase;
import com.zentaFen.view.ClearableEditText;
import com.zentaFen.view.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.ServiceRoutes;

public class ForgetActivityTest extends ServerTestBase {

	/** Waits for a CustomDialog other than the one given, and returns its message. */
	static Dialog waitForDialog(Dialog after) {
		// The latest dialog must be a CustomDialog, differ from the one passed in, and be showing.
		// Passing the previous dialog stops it from matching while the next request is still in
		// flight.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog() != after
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
	}

	@Test
	public void knownNumberGetsACodeAndGoesOnToReset() {
		ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		ClearableEditText mobile = (ClearableEditText) activity.findViewById(R.id.mobileNoCET);

		activity.findViewById(R.id.resetBtn).performClick();
		assertEquals(activity.getString(R.string.hint_mobile), toastText());

		mobile.setValue("13700000000");
		activity.findViewById(R.id.resetBtn).performClick();
		Dialog unknown = waitForDialog(null);
		assertEquals("该手机号尚未注册", message(unknown));
		unknown.findViewById(R.id.dialog_positive_btn).performClick();

		mobile.setValue("13800138000");
		activity.findViewById(R.id.resetBtn).performClick();
		Dialog sent = waitForDialog(unknown);
		assertEquals(activity.getString(R.string.msg_vcode_sent), message(sent));
		// Index 1 is the second call to this endpoint; the first one was made for the unregistered
		// number.
		assertEquals("13800138000", server.requests("/api/forget_password.php").get(1).param("un"));
		// The stub server now holds a code for this number, which the reset test reads back to
		// fill the code field.
		assertNotNull(ServiceRoutes.codeFor("13800138000"));

		sent.findViewById(R.id.dialog_positive_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800138000", next.getStringExtra("mobileNo"));
		assertTrue(activity.isFinishing());
	}
}
