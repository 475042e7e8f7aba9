/*
 * Tests the customer-service phone list screen against the local server. On first open it fetches
 * the list, stores today's date, and dials a row's number. A same-day open reads the kept
 * csTel.json without a request. A stored older date shows the file and then fetches again. A
 * failed reply leaves both the file's list and the empty date untouched. Rows are read through
 * area(), which forces a layout so the list has children.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.ServerTestBase;
import com.zentaFen.utils.PreferencesUtils;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.LocalServer;

public class CustomerServicePhoneNumberActivityTest extends ServerTestBase {
	/**
	 * Endpoint whose request count tells whether the screen fetched or used the kept file.
	 */
	private static final String PATH = "/mobile/telephone_number_list.php";

	private static RecyclerView open() {
		CustomerServicePhoneNumberActivity activity = Robolectric.buildActivity(CustomerServicePhoneNumberActivity.class).setup().get();
		return (RecyclerView) activity.findViewById(R.id.phone_number_info_list);
	}

	private static String area(RecyclerView list, int row) {
		// RecyclerView only creates its row views during layout; without measure and layout,
		// getChildAt returns null.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		return ((TextView) list.getChildAt(row).findViewById(R.id.cs_address)).getText().toString();
	}

	@Test
	public void loadsKeepsForTheDayAndDialsTheNumber() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		RecyclerView list = open();
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, server.requests(PATH).size());
		assertEquals("中国大陆", area(list, 0));
		assertEquals("400-820-1234", ((TextView) list.getChildAt(0).findViewById(R.id.cs_phone_number)).getText().toString());
		// The date is kept as today in yyyy-MM-dd form, the value the screen compares on its next
		// open.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), PreferencesUtils.getString(app, "last_update_date", ""));

		// The second row's call button starts a dial intent built from that row's number with the
		// tel: scheme.
		list.getChildAt(1).findViewById(R.id.cs_call).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+18885550100", dial.getData().toString());

		// the same day: the kept list, no request
		try (FileOutputStream out = app.openFileOutput("csTel.json", Context.MODE_PRIVATE)) {
			// One row that the server never sends, so seeing it proves the list came from the
			// file.
			out.write("[{\"display_area\":\"香港\",\"display_num\":\"1\",\"call_num\":\"1\",\"level\":\"5\"}]".getBytes(StandardCharsets.UTF_8));
		}
		RecyclerView kept = open();
		assertEquals("香港", area(kept, 0));
		assertEquals(1, server.requests(PATH).size());

		// a new day: shown from the file, then loaded again
		PreferencesUtils.putString(app, "last_update_date", "2000-01-01");
		RecyclerView again = open();
		// Waits for the second request and for the server's three rows to replace the file's
		// single row.
		waitUntil(() -> server.requests(PATH).size() == 2 && again.getAdapter().getItemCount() == 3);
		assertEquals("中国大陆", area(again, 0));
	}

	@Test
	public void aReplyWithoutTheListKeepsTheKeptOne() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A reply with success false and no list.
		server.route("w", PATH, req -> LocalServer.Response.json(req, "{\"success\":false,\"text\":\"系统繁忙\"}"));
		try (FileOutputStream out = app.openFileOutput("csTel.json", Context.MODE_PRIVATE)) {
			out.write("[{\"display_area\":\"香港\",\"display_num\":\"1\",\"call_num\":\"1\",\"level\":\"5\"}]".getBytes(StandardCharsets.UTF_8));
		}
		RecyclerView list = open();
		// the reply reaches the screen as a message on the main looper (at once or within a second)
		waitUntil(() -> server.requests(PATH).size() == 1);
		// Polls for up to 50 × 20 ms = 1 s and stops as soon as a message is queued on the main
		// looper.
		for (int i = 0; i < 50 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		// Runs the queued reply so its effect, if any, is on screen before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("香港", area(list, 0));
		// Nothing was stored for the day, so the next open will still fetch.
		assertEquals("", PreferencesUtils.getString(app, "last_update_date", ""));
	}
}
