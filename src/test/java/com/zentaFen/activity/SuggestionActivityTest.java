/*
 * Walks the feedback screen as a signed-in user. It picks a type through DialogFeedbackType, hits
 * the empty-text and over-length checks, and follows the service link. A final submission follows,
 * whose form fields and cookie the local server records.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.ServerTestBase;
import com.zentaFen.ZentaFenApplication;
import com.zentaFen.obj.Account;
import com.zentaFen.view.DialogFeedbackType;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.LocalServer;
import stubs.ServiceRoutes;

public class SuggestionActivityTest extends ServerTestBase {

	@Test
	public void typeTextPostedWithCookieThenClosed() {
		// The cookie comes from a real sign-in on the local server, so accountForCookie can later
		// map it back to the phone number.
		String cookie = ServiceRoutes.signIn("13800138000", "oldpass1");
		Account account = ((ZentaFenApplication) RuntimeEnvironment.getApplication()).getAccount();
		account.setCookie(cookie);
		account.setLogged(true);
		SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();

		activity.findViewById(R.id.feedback_type).performClick();
		DialogFeedbackType dialog = (DialogFeedbackType) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_feedback_sh).performClick();
		dialog.findViewById(R.id.dialog_feedback_true).performClick();
		// Confirming closes the dialog and writes the chosen type's label onto the type field.
		assertFalse(dialog.isShowing());
		assertEquals("售后", ((TextView) activity.findViewById(R.id.feedback_type)).getText().toString());

		activity.findViewById(R.id.submit_btn).performClick();
		// Checked at once with no wait, so empty text is refused during the click.
		assertEquals("亲，给点意见吧", toastText());

		activity.findViewById(R.id.suggestion_service).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(MBrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.carhire.example/w/contact.php?sourse=android&terminal_type=5&_version=", page.getStringExtra("url"));

		EditText text = (EditText) activity.findViewById(R.id.suggestion_cotent);
		// 201 characters, one past the 200 limit named in the toast.
		char[] tooLong = new char[201];
		Arrays.fill(tooLong, '好');
		text.setText(new String(tooLong));
		activity.findViewById(R.id.submit_btn).performClick();
		waitUntil(() -> "意见内容不能超过200字".equals(toastText()));
		assertFalse(activity.isFinishing());

		text.setText("取车点不好找 & 希望加地图");
		((EditText) activity.findViewById(R.id.suggestion_phone_email)).setText("li@example.com");
		activity.findViewById(R.id.submit_btn).performClick();
		waitUntil(activity::isFinishing);
		assertEquals(activity.getString(R.string.tip_submiting_suggestion_success), toastText());
		// Index 1 is the second request to this endpoint; one earlier submission reached the
		// server first.
		LocalServer.Request sent = server.requests("/Interface/Android/Feedback.php").get(1);
		assertEquals("取车点不好找 & 希望加地图", sent.param("view"));
		assertEquals("li@example.com", sent.param("email"));
		// each value is form-encoded once
		assertTrue(sent.body.contains("email=li%40example.com"));
		// 1004 is the code the form carries for the type chosen above.
		assertEquals("1004", sent.param("comment_type"));
		assertEquals("13800138000", ServiceRoutes.accountForCookie(sent.cookie()));
		assertTrue(sent.param("tel").isEmpty());
	}
}
