/*
 * Exercises the app's XG push receiver through the stub SDK's broadcasts. A shown notification
 * reloads an open NotificationServiceActivity, stores an unread record in NotificationDB and
 * changes HomeActivity's menu icon. A clicked one marks the record read, and starting HomeActivity
 * leads to add_push_user on the local server. The pushed message itself is stored on the stub
 * server with PushRoutes.push before the broadcast.
 */
package com.zentaFen.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.zentaFen.R;
import com.zentaFen.ServerTestBase;
import com.zentaFen.activity.HomeActivity;
import com.zentaFen.activity.NotificationServiceActivity;
import com.zentaFen.database.NotificationDB;
import com.zentaFen.database.NotificationInfo;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.NotificationModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stubs.LocalServer;
import stubs.PushRoutes;

public class XGPushNotificationReceiverTest extends ServerTestBase {

	/** A shown push reloads the open notification center, records unread and lights Home's menu badge. */
	@Test
	public void shownPushReloadsCenterRecordsUnreadAndLightsHomeBadge() {
		PushTestSupport.signIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		NotificationServiceActivity center = Robolectric.buildActivity(NotificationServiceActivity.class).setup().get();
		ListView list = (ListView) center.findViewById(R.id.notification_service_listview);
		// More than the two extra rows means page 1 has arrived; its size is then taken as the
		// baseline.
		waitUntil(() -> list.getAdapter().getCount() > 2);
		int before = list.getAdapter().getCount();
		ImageView menu = (ImageView) home.findViewById(R.id.home_title_menu);
		assertEquals(R.drawable.hp_menu_ico, shadowOf(menu.getDrawable()).getCreatedFromResId());

		// The message is put on the stub server first, so the reload the broadcast causes can
		// fetch it.
		PushRoutes.push(PushTestSupport.NUMBER, "113", "取车提醒", "明天 10:00 取车。", "2015-08-30 08:00:00", "order", "");
		PushTestSupport.sendFeedback(XGPushBaseReceiver.TYPE_NOTIFACTION_SHOWED, "明天 10:00 取车。");

		waitUntil(() -> list.getAdapter().getCount() == before + 1);
		assertEquals("113", ((NotificationModel) list.getAdapter().getItem(1)).getNotifyId());
		// Status 0 is unread for user 10001, the signed-in account's id.
		assertEquals(0, new NotificationDB(home).selectStatusByUserId(10001));
		assertEquals(R.drawable.hp_menu_ico_news, shadowOf(menu.getDrawable()).getCreatedFromResId());
	}

	/** A tapped push marks the user's notifications read. */
	@Test
	public void clickedPushMarksRead() {
		PushTestSupport.signIn();
		NotificationDB db = new NotificationDB(PushTestSupport.app());
		// Starts from an unread record so the change to 1 can be seen.
		db.insertNotification(new NotificationInfo(10001, 0));

		PushTestSupport.sendFeedback(XGPushBaseReceiver.TYPE_NOTIFACTION_CLICKED, "明天 10:00 取车。");
		waitUntil(() -> true);

		assertEquals(1, db.selectStatusByUserId(10001));
	}

	/** Registering with the push service sends add_push_user with the account's cookie. */
	@Test
	public void registrationAddsPushUser() {
		Account account = PushTestSupport.signIn();
		// Only the setup is needed; the test sends no broadcast of its own before waiting for the
		// registration.
		Robolectric.buildActivity(HomeActivity.class).setup();

		waitUntil(() -> PushRoutes.pushUsers().contains(PushTestSupport.NUMBER));
		List<LocalServer.Request> sent = server.requests("/api/app_push_msg/add_push_user.php");
		assertEquals(1, sent.size());
		assertEquals(account.getCookie(), sent.get(0).cookie());
	}
}
