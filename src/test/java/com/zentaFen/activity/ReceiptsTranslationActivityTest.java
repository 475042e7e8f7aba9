/*
 * Checks the receipt browser against the local server's ticket list. It covers reaching the
 * browser from the translation menu, the country and company rows with their icons, an empty
 * reply, and a reply that arrives after the screen is destroyed. Selection is read from each
 * country chip's GradientDrawable colour. The icon checks rely on showWindow so that Fresco
 * fetches.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentaFen.R;
import com.zentaFen.ServerTestBase;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.LocalServer;

/** The receipt browser loads the ticket list and switches companies by country. */
@Config(shadows = ReceiptTestSupport.ReusingBitmapFactory.class)
public class ReceiptsTranslationActivityTest extends ServerTestBase {
	/**
	 * Path of the ticket-list call, used both to override its reply and to count requests.
	 */
	private static final String LIST = "/api/translation/get_ticket_list.php";

	@Test
	public void listsCountriesAndTheSelectedCountrysCompaniesWithIcons() {
		TranslateUtilActivity menu = Robolectric.buildActivity(TranslateUtilActivity.class).setup().get();
		menu.findViewById(R.id.receipt_translate).performClick();
		ReceiptsTranslationActivity activity = Robolectric.buildActivity(ReceiptsTranslationActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		ReceiptTestSupport.showWindow(activity);
		RecyclerView countries = activity.findViewById(R.id.country_list);
		RecyclerView companies = activity.findViewById(R.id.company_list);

		// Two countries, and two companies belonging to the first, which starts selected.
		waitUntil(() -> countries.getChildCount() == 2 && companies.getChildCount() == 2);
		assertEquals(1, server.requests("/api/translation/get_ticket_list.php").size());
		assertEquals("美国", country(countries, 0).getText().toString());
		assertEquals("德国", country(countries, 1).getText().toString());
		assertTrue(isSelected(activity, country(countries, 0)));
		assertFalse(isSelected(activity, country(countries, 1)));
		// the icons come from the local server through Fresco
		waitUntil(() -> icon(companies, 0).getHierarchy().hasImage() && icon(companies, 1).getHierarchy().hasImage());
		assertEquals(1, server.requests("/receipt/icon/us_hertz.png").size());
		assertEquals(1, server.requests("/receipt/icon/us_avis.png").size());

		// Tapping the second country swaps the company list to its single company and moves the
		// selected colour to that chip.
		countries.getChildAt(1).performClick();
		waitUntil(() -> companies.getChildCount() == 1 && icon(companies, 0).getHierarchy().hasImage());
		assertEquals(1, server.requests("/receipt/icon/de_sixt.png").size());
		assertTrue(isSelected(activity, country(countries, 1)));
		assertFalse(isSelected(activity, country(countries, 0)));
	}

	@Test
	public void emptyListShowsNoCountries() {
		// Replacing the list route with success and an empty data array must leave no country
		// rows.
		server.route("w", LIST, req -> LocalServer.Response.json(req, "{\"success\":true,\"data\":[]}"));
		ReceiptsTranslationActivity activity = Robolectric.buildActivity(ReceiptsTranslationActivity.class).setup().get();
		// Taken straight after setup, while the loading dialog is already showing; its closing
		// marks the reply as handled.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> !loading.isShowing());
		assertEquals(0, ((RecyclerView) activity.findViewById(R.id.country_list)).getChildCount());
	}

	@Test
	public void listArrivingAfterTheScreenIsGoneIsDropped() throws Exception {
		CountDownLatch answer = new CountDownLatch(1);
		// The handler blocks on the latch, holding the reply back until the activity is destroyed.
		server.route("w", LIST, req -> {
			answer.await();
			return LocalServer.Response.json(req, "{\"success\":true,\"data\":" + LocalServer.readData("receipt/tickets.json") + "}");
		});
		ActivityController<ReceiptsTranslationActivity> controller = Robolectric.buildActivity(ReceiptsTranslationActivity.class).setup();
		// Waiting for the request guarantees the fetch is in flight before the lifecycle ends.
		waitUntil(() -> server.requests(LIST).size() == 1);
		controller.pause().stop().destroy();
		answer.countDown();
		// the fetch thread hands the list to the main thread and ends
		waitUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getClassName().equals("com.zentaFen.utils.HttpAssist")));
		// Runs whatever the fetch posted to the main thread before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// A null adapter shows the late list was never applied to the destroyed screen.
		assertNull(((RecyclerView) controller.get().findViewById(R.id.country_list)).getAdapter());
	}

	private static TextView country(RecyclerView list, int i) {
		return list.getChildAt(i).findViewById(R.id.receipt_country_tv);
	}

	private static SimpleDraweeView icon(RecyclerView list, int i) {
		return list.getChildAt(i).findViewById(R.id.receipt_company_img);
	}

	/**
	 * Compares the chip's solid colour with receipt_country_selected; a background other than a
	 * GradientDrawable throws ClassCastException.
	 */
	private static boolean isSelected(ReceiptsTranslationActivity activity, TextView chip) {
		return ((GradientDrawable) chip.getBackground()).getColor().getDefaultColor()
				== activity.getResources().getColor(R.color.receipt_country_selected);
	}
}
