/*
 * Checks NotificationActivity's list. A message cached in preferences under message_list appears
 * together with page 1 of get_push_msg, and a drag up past the footer loads page 2. A footer tap
 * after that asks for page 2 again, shows the no-more toast and adds nothing. pages() reads the
 * page parameter of each request the local server saw, in order.
 */
package com.zentaFen.push;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zentaFen.R;
import com.zentaFen.ServerTestBase;
import com.zentaFen.activity.NotificationActivity;
import com.zentaFen.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NotificationActivityTest extends ServerTestBase {

	/** The cached list at once, then page 1 and the next pages from get_push_msg. */
	@Test
	public void showsCachedThenLoadsPages() {
		PushTestSupport.signIn();
		SysUtils.getInstance(PushTestSupport.app()).getEditor()
				.putString("message_list", "欢迎使用租租车。=TIME=2015-07-01 08:00:00").commit();
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.notification_listview);

		// page 1 joins the cached message, newest first
		waitUntil(() -> list.getAdapter().getCount() == 11 + 2);
		// Position 0 is one of the extra rows, so position 1 is the newest message; its time
		// follows the =TIME= separator.
		assertEquals("2015-08-12 10:17:00", row(list, 1).split("=TIME=")[1]);
		assertEquals("欢迎使用租租车。=TIME=2015-07-01 08:00:00", row(list, 11));

		dragUp(list);
		waitUntil(() -> list.getAdapter().getCount() == 13 + 2);
		NotificationServiceActivityTest.tapMore(list);
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("没有更多消息了", toastText());
		assertEquals(13 + 2, list.getAdapter().getCount());
		assertEquals("[1, 2, 2]", pages());
	}

	/** Scrolls to the end and drags the list up past the footer, as a finger does. */
	private static void dragUp(ListView list) {
		// Capped at 20 screens so a list whose end never becomes visible cannot hang the test.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
			waitUntil(() -> true);
		}
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		// The finger goes down at y 400 and moves up 300 px in 10 ms steps, every event sharing
		// the down time t.
		int[] ys = { 400, 300, 200, 100 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
	}

	private static String row(ListView list, int position) {
		return list.getAdapter().getItem(position).toString();
	}

	private String pages() {
		List<String> pages = new ArrayList<>();
		server.requests("/api/app_push_msg/get_push_msg.php").forEach(r -> pages.add(r.param("page")));
		return pages.toString();
	}
}
