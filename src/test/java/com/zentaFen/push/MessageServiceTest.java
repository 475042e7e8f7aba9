/*
 * Drives MessageService under Robolectric. MessageServiceManager's allow and unallow broadcasts
 * start it with the START and STOP actions, and START schedules exactly two alarms. The test then
 * replays each alarm's saved intent into the same service controller: the message check posts the
 * feedback-reply notification, and the version check posts one that opens UpdateActivity. The
 * second test shows that STOP cancels the alarms from a freshly created instance, and the default
 * time zone shifted for the version check is put back after every test.
 */
package com.zentaFen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zentaFen.ServerTestBase;
import com.zentaFen.activity.more.SuggestionListActivity;
import com.zentaFen.activity.more.UpdateActivity;
import com.zentaFen.service.MessageService;
import com.zentaFen.utils.MessageServiceManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class MessageServiceTest extends ServerTestBase {

	/**
	 * Read when the test object is built, before any test shifts the zone, so restoreZone can undo
	 * the shift.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * The push preference broadcast starts MessageService, whose alarms post the new feedback
	 * reply and the newer version; turning it off stops the alarms.
	 */
	@Test
	public void preferenceStartsPollingThatNotifiesReplyAndVersion() throws Exception {
		Context app = PushTestSupport.app();
		PushTestSupport.signIn();
		resetManager();
		// a time zone in which it is now 18:00, inside the daily version-check window
		long day = 24 * 3600 * 1000L;
		// Milliseconds from now until the next 18:00 UTC wall time, kept in 0..day by adding day
		// before the modulo, since Java's % of a negative number is negative; at 20:00 UTC, (18h -
		// 20h + 24h) % 24h = 22h.
		long offset = (18 * 3600 * 1000L - System.currentTimeMillis() % day + day) % day;
		// Offsets over half a day are made negative so the zone stays within 12 hours either way:
		// 22h becomes -2h, and 20:00 UTC minus 2h is 18:00 local.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Evening"));

		MessageServiceManager.getInstance(app).sendAllowBroadcastMSG();
		waitUntil(() -> true);
		// getNextStartedService removes the intent it returns, so the read after the unallow
		// broadcast sees the STOP intent rather than this one.
		Intent start = shadowOf(PushTestSupport.app()).getNextStartedService();
		assertEquals("com.zentaFen.action.START", start.getAction());
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, start).create()
				.startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		List<Intent> alarmIntents = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// Each alarm's PendingIntent is unwrapped to the Intent it was made from, so the two
			// alarms can be told apart by action.
			alarmIntents.add(shadowOf(alarm.operation).getSavedIntent());
		}
		assertEquals(2, alarmIntents.size());

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Robolectric does not fire scheduled alarms by itself, so the alarm's intent is handed to
		// the same service instance by hand.
		service.withIntent(find(alarmIntents, "com.zentaFen.action.DETECT_MESSAGE")).startCommand(0, 2);
		waitUntil(() -> shadowOf(notifications).size() == 1);
		Notification reply = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("可以的，请在订单详情页申请延长还车时间。", reply.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(SuggestionListActivity.class.getName(),
				shadowOf(reply.contentIntent).getSavedIntent().getComponent().getClassName());

		service.withIntent(find(alarmIntents, "com.zentaFen.action.DETECT_VERSION")).startCommand(0, 3);
		waitUntil(() -> UpdateActivity.class.getName().equals(shadowOf(shadowOf(notifications)
				.getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName()));

		MessageServiceManager.getInstance(app).sendUnAllowBroadcastMSG();
		waitUntil(() -> true);
		Intent stop = shadowOf(PushTestSupport.app()).getNextStartedService();
		assertEquals("com.zentaFen.action.STOP", stop.getAction());
		service.withIntent(stop).startCommand(0, 4);
		// No alarm left means both the message and the version alarm were cancelled.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	/** The stop reaches a service made anew after the start (as after the process was recreated): the alarms go. */
	@Test
	public void stopInANewServiceInstanceCancelsTheAlarms() {
		Context app = PushTestSupport.app();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Robolectric.buildService(MessageService.class, new Intent("com.zentaFen.action.START"))
				.create().startCommand(0, 1).destroy();
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		// The first instance was destroyed, so STOP reaches an object that shares no fields with
		// it, and the test passes only if it cancels alarms it did not schedule.
		Robolectric.buildService(MessageService.class, new Intent("com.zentaFen.action.STOP"))
				.create().startCommand(0, 1);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	/**
	 * Returns the first intent with the action; a missing alarm fails the test with the action
	 * named instead of a NullPointerException later.
	 */
	private static Intent find(List<Intent> intents, String action) {
		for (Intent intent : intents) {
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		throw new AssertionError("no alarm for " + action);
	}

	/** MessageServiceManager is a process-wide singleton; each test runs with a new Application. */
	private static void resetManager() throws Exception {
		java.lang.reflect.Field manager = MessageServiceManager.class.getDeclaredField("manager");
		manager.setAccessible(true);
		// The field is static, so the target object is null; a renamed field makes
		// getDeclaredField throw NoSuchFieldException and the test fail.
		manager.set(null, null);
	}
}
