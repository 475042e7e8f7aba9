/*
 * Opens NotificationDetailsActivity from an intent carrying the title, time, content and
 * order-link extras and checks how each is shown. The time string is split into a date and an
 * hours:minutes part. The test then clicks the order view and reads the intent it started. It runs
 * on the plain Robolectric runner, without ServerTestBase's local server.
 */
package com.zentaFen.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.MBrowserActivity;
import com.zentaFen.activity.NotificationDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailsActivityTest {

	/** Title, date, time and content; the order link opens the browser. */
	@Test
	public void showsNotificationAndOpensOrder() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailsActivity.class);
		intent.putExtra("notification_title", "订单已确认");
		intent.putExtra("notification_time", "2015-08-01 09:05:30");
		intent.putExtra("notification_content", "您的订单 Z1508 已确认。");
		intent.putExtra("notification_order", "http://m.carhire.example/w/order_detail.php?id=Z1508");
		NotificationDetailsActivity activity = Robolectric.buildActivity(NotificationDetailsActivity.class, intent)
				.setup().get();

		assertEquals("订单已确认", text(activity, R.id.notif_details_title));
		// From 2015-08-01 09:05:30 the date is the part before the space, and the time keeps hours
		// and minutes, dropping the :30 seconds.
		assertEquals("2015-08-01", text(activity, R.id.notif_details_date));
		assertEquals("09:05", text(activity, R.id.notif_details_time));
		assertEquals("您的订单 Z1508 已确认。", text(activity, R.id.notif_details_content));

		activity.findViewById(R.id.notif_details_order).performClick();
		// Robolectric only records the started intent here; no browser activity is created.
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(MBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://m.carhire.example/w/order_detail.php?id=Z1508", browser.getStringExtra("url"));
	}

	private static String text(NotificationDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
