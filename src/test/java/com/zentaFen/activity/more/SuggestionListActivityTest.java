/*
 * Signs in on the test server, then opens the feedback list. It checks that the screen asks for
 * the whole conversation with the session cookie and shows a fixed greeting followed by the
 * exchange. It also checks that the write button opens the feedback form. Each row's side is read
 * from its horizontal gravity.
 */
package com.zentaFen.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.ServerTestBase;
import com.zentaFen.ZentaFenApplication;
import com.zentaFen.activity.SuggestionActivity;
import com.zentaFen.obj.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.LocalServer;
import stubs.ServiceRoutes;

public class SuggestionListActivityTest extends ServerTestBase {

	/** "staff" for a service row (left), "client" for the user's own (right), then the text. */
	private static String row(ListView list, int position) {
		// Builds the row straight from the adapter with no recycled view, so the check does not
		// depend on layout.
		View row = list.getAdapter().getView(position, null, list);
		// The mask keeps only the horizontal part of the gravity, and anything other than LEFT
		// counts as the user's own message.
		int side = ((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
		return (side == Gravity.LEFT ? "staff: " : "client: ")
				+ ((TextView) row.findViewById(R.id.contentTV)).getText();
	}

	@Test
	public void showsGreetingThenConversationAndOpensTheForm() {
		Account account = ((ZentaFenApplication) RuntimeEnvironment.getApplication()).getAccount();
		String cookie = ServiceRoutes.signIn("13800138000", "oldpass1");
		account.setCookie(cookie);
		account.setLogged(true);
		SuggestionListActivity activity = Robolectric.buildActivity(SuggestionListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.suggestion_lv);

		// The list loads asynchronously; the greeting plus two server messages make three rows.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		LocalServer.Request request = server.requests("/Interface/Android/FeedbackList.php").get(0);
		// The list request carries all set to "1" and the cookie obtained at sign-in.
		assertEquals("1", request.param("all"));
		assertEquals(cookie, request.cookie());
		assertEquals("staff: " + activity.getString(R.string.tip_init_suggestion), row(list, 0));
		assertEquals("client: 还车时间可以延后两小时吗？", row(list, 1));
		assertEquals("staff: 可以的，请在订单详情页申请延长还车时间。", row(list, 2));

		activity.findViewById(R.id.suggestion_write).performClick();
		assertEquals(SuggestionActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
