/*
 * Tests NotificationServiceActivity's paged list against the local server. Page 1 opens on the
 * unread tab, and the footer loads further pages until the server's total is reached. Tapping a
 * row marks it read, both in the model and on the server, and opens NotificationDetailsActivity.
 * Two tests break one page-2 request, by a dead proxy port or a refused cookie, and check that the
 * next tap asks for page 2 again.
 */
package com.zentaFen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.ServerTestBase;
import com.zentaFen.activity.NotificationDetailsActivity;
import com.zentaFen.activity.NotificationServiceActivity;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.NotificationModel;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.PushRoutes;

public class NotificationServiceActivityTest extends ServerTestBase {

	/** Page 1 with the unread tab, next page on pull-up until the count, a tap marks read and opens the details. */
	@Test
	public void loadsPagesAndOpensReadDetails() {
		PushTestSupport.signIn();
		NotificationServiceActivity activity = Robolectric.buildActivity(NotificationServiceActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.notification_service_listview);

		// page 1: 10 of 12, two unread -> the unread tab with its red dot
		waitUntil(() -> list.getAdapter().getCount() == 2 + 2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.notification_not_read_img).getVisibility());
		assertEquals("112", ((NotificationModel) list.getAdapter().getItem(1)).getNotifyId());

		activity.findViewById(R.id.notification_all_tv).performClick();
		// Checked without waiting: the all tab shows page 1's ten rows already loaded, and
		// line-by-line the next request is still only the second one.
		assertEquals(10 + 2, list.getAdapter().getCount());
		tapMore(list);
		waitUntil(() -> list.getAdapter().getCount() == 12 + 2);
		assertEquals("2", server.requests("/api/app_push_msg/get_push_msg.php").get(1).param("page"));
		tapMore(list);
		// With 12 of 12 loaded the tap sends nothing, so the request count stays 2 and only the
		// toast answers.
		waitUntil(() -> "没有更多内容了。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, server.requests("/api/app_push_msg/get_push_msg.php").size());

		shadowOf(list).performItemClick(1);
		NotificationModel tapped = (NotificationModel) list.getAdapter().getItem(1);
		assertEquals("112", tapped.getNotifyId());
		// Read status 1 is set on the model at once; the server's copy is checked last because it
		// must be waited for.
		assertEquals(1, tapped.getReadStatus());
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(NotificationDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(tapped.getContent(), details.getStringExtra("notification_content"));
		assertEquals(tapped.getServiceUrl(), details.getStringExtra("notification_order"));
		waitUntil(() -> PushRoutes.isRead(PushTestSupport.NUMBER, "112"));
	}

	/** A failed pull-up stops the footer's loading, and the next pull-up, with the network back, loads that page. */
	@Test
	public void aFailedPullUpAsksForThePageAgain() throws IOException {
		PushTestSupport.signIn();
		NotificationServiceActivity activity = Robolectric.buildActivity(NotificationServiceActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.notification_service_listview);
		waitUntil(() -> list.getAdapter().getCount() == 2 + 2);
		activity.findViewById(R.id.notification_all_tv).performClick();

		// no server answers at the proxy's address
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		}
		tapMore(list);
		waitUntil(() -> "加载失败。".equals(ShadowToast.getTextOfLatestToast()));
		// The footer hint back at its idle text shows loading was stopped, so a new tap is
		// accepted.
		assertEquals("查看更多", ((TextView) list.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());

		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		tapMore(list);
		waitUntil(() -> list.getAdapter().getCount() == 12 + 2);
		// Index 1, because the failed request never reached the server; it asks for page 2, so the
		// failure did not advance the page.
		assertEquals("2", server.requests("/api/app_push_msg/get_push_msg.php").get(1).param("page"));
	}

	/** A pull-up the server refuses (the session has ended) is reported as failed, and that page is asked for again. */
	@Test
	public void aRefusedPullUpAsksForThePageAgain() {
		Account account = PushTestSupport.signIn();
		NotificationServiceActivity activity = Robolectric.buildActivity(NotificationServiceActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.notification_service_listview);
		waitUntil(() -> list.getAdapter().getCount() == 2 + 2);
		activity.findViewById(R.id.notification_all_tv).performClick();

		String cookie = account.getCookie();
		// The server refuses this cookie, which plays an ended session.
		account.setCookie("ended");
		tapMore(list);
		waitUntil(() -> "加载失败。".equals(ShadowToast.getTextOfLatestToast()));

		account.setCookie(cookie);
		tapMore(list);
		waitUntil(() -> list.getAdapter().getCount() == 12 + 2);
		// Index 2 here, since the refused request did reach the server and is counted.
		assertEquals("2", server.requests("/api/app_push_msg/get_push_msg.php").get(2).param("page"));
	}

	/** Taps the list's "load more" footer. */
	static void tapMore(ListView list) {
		// performClick returns true only when the footer has a click listener, so a footer that
		// ignores taps fails the test here.
		assertTrue(list.findViewById(R.id.xlistview_footer_content).performClick());
	}
}
