/*
 * Exercises the home screen and the screens it opens, using the local server from ServerTestBase.
 * It covers the ad carousel, the order map pager, the last order card and its local info screen,
 * the update check, the side menu, the shortcuts, Back handling and the rate prompt. open() keeps
 * the controller, so a later newIntent reaches the same instance. signIn writes the signed-in
 * state into SysUtils preferences before open, so the screen starts signed in. Timed behaviour is
 * driven by advancing the main looper with idleFor; results that depend on the network are awaited
 * with waitUntil.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.ServerTestBase;
import com.zentaFen.activity.more.UpdateActivity;
import com.zentaFen.database.NotificationDB;
import com.zentaFen.database.NotificationInfo;
import com.zentaFen.libs.lazy.ImageLoadStatus;
import com.zentaFen.libs.lazy.ImageLoader;
import com.zentaFen.libs.lazy.MemoryCache;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.Constant;
import com.zentaFen.utils.ImageCacheUtils;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.view.PagerEnabledSlidingPaneLayout;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LocalServer;
import stubs.ServiceRoutes;

public class HomeActivityTest extends ServerTestBase {

	/**
	 * Picture addresses served by the local server; pages are matched to them through the URL in
	 * their load status tag.
	 */
	private static final String INSURANCE_AD = "http://img.carhire.example/ad/insurance.png";
	private static final String GLOBAL_AD = "http://img.carhire.example/ad/global.png";
	private static final String LIMITED_AD = "http://img.carhire.example/ad/limited.png";

	/**
	 * Set on every open(); the Back test needs it to deliver the exit intent to the same activity.
	 */
	private ActivityController<HomeActivity> controller;

	private HomeActivity open() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		return controller.get();
	}

	/** Stores a signed-in account as a login leaves it, with a session the local server issued. */
	private static void signIn(String number, String password, String userId) {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the account is in place before the activity reads it in
		// open().
		SysUtils.getInstance(app).getEditor().putBoolean(Account.KEY_IS_LOGGED, true)
				.putString(Account.KEY_LOGGED_COOKIE, ServiceRoutes.signIn(number, password))
				.putString(Account.KEY_USER_ID, userId).commit();
	}

	private static void idleFor(long millis) {
		// Advances the paused main looper's clock, running delayed messages such as the carousel
		// and map timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the pane's slide finish, as the frames of a drawn screen would. */
	private static void settle(PagerEnabledSlidingPaneLayout pane) {
		// 20 rounds of 50 ms give 1 s of looper time; computeScroll each round moves the pane's
		// scroller, since no frames are drawn here.
		for (int i = 0; i < 20; i++) {
			idleFor(50);
			pane.computeScroll();
		}
	}

	private static ViewPager pagerOf(View autoSlideViewPager) {
		// The ViewPager is the auto-slide view's first child.
		return (ViewPager) ((ViewGroup) autoSlideViewPager).getChildAt(0);
	}

	private static int resourceOf(Drawable drawable) {
		// Resource id the drawable was inflated from, compared against R.drawable ids.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private Intent clickAndGetStarted(HomeActivity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// started screen, or null when none was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensWithItsLayoutAndTheLocalServer() {
		HomeActivity activity = open();
		assertTrue(activity.findViewById(R.id.sliding_pane_layout) instanceof PagerEnabledSlidingPaneLayout);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lbl_slogan).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.home_order_framelayout).getVisibility());
		assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.home_sliding_fragment_layout));
		// Both the ad list and the order map must have been requested.
		waitUntil(() -> !server.requests("/Interface/AdPictureForMobile.php").isEmpty()
				&& !server.requests("/api/order/index_order_map.php").isEmpty());
	}

	@Test
	public void adCarouselShowsTheServersPicturesSlidesAndOpensALinkOnTap() {
		// as installed: no picture cached yet
		MemoryCache.getInstance().clear();
		// With memory and disk caches emptied, the pictures must be downloaded, which is what the
		// request check below relies on.
		ImageCacheUtils.getInstance().deleteCache();
		HomeActivity activity = open();
		ViewPager pager = pagerOf(activity.findViewById(R.id.homeAdViewPager));
		waitUntil(() -> pager.getAdapter() != null);
		// The loading spinner is hidden once the pager has its pages.
		assertEquals(View.GONE, activity.findViewById(R.id.loadigAdPicProgressBar).getVisibility());

		int first = pager.getCurrentItem();
		// 3.1 s of looper time moves the carousel exactly one page forward.
		idleFor(3100);
		assertEquals(first + 1, pager.getCurrentItem());

		// the pages show the pictures fetched from the server; an ad without a link opens nothing
		waitUntil(() -> pageShowing(pager, INSURANCE_AD) != null && pageShowing(pager, GLOBAL_AD) != null);
		assertFalse(server.requests("/ad/insurance.png").isEmpty());
		pageShowing(pager, GLOBAL_AD).performClick();
		// Nothing is queued, since the link-less page started no screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		pageShowing(pager, INSURANCE_AD).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(MBrowserActivity.class.getName(), web.getComponent().getClassName());
		// The intent carries an empty _version; the browser screen fills in the app version when
		// it loads the URL.
		assertEquals("http://m.rental.example/w/insurance/?sourse=android&terminal_type=5&_version=",
				web.getStringExtra("url"));
		assertTrue(web.getBooleanExtra("insurance", false));
	}

	@Test
	public void adBarShowsTheDefaultPictureWhenTheServerCannotBeReached() {
		// The port is read before stopping so the proxy below can point at the now-silent address.
		int port = server.port();
		server.stop();
		// still pointed at the local address, where nothing answers now
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Plain HTTP requests go through this proxy, so the ad request gets no answer.
		System.setProperty("http.proxyPort", String.valueOf(port));
		HomeActivity activity = open();
		waitUntil(() -> activity.findViewById(R.id.loadigAdPicProgressBar).getVisibility() == View.GONE);
		// The default picture becomes the bar's background, and no pager adapter is set.
		assertEquals(R.drawable.home_ad_default, resourceOf(activity.findViewById(R.id.adDefaultImgV).getBackground()));
		assertNull(pagerOf(activity.findViewById(R.id.homeAdViewPager)).getAdapter());
	}

	@Test
	public void adBarShowsTheDefaultPictureWhenTheServerAnswersAnError() {
		// A 500 reply counts as a failure just like an unreachable server.
		server.route("capi", "/Interface/AdPictureForMobile.php",
				req -> new LocalServer.Response(500, "text/plain", "error".getBytes()));
		HomeActivity activity = open();
		waitUntil(() -> activity.findViewById(R.id.loadigAdPicProgressBar).getVisibility() == View.GONE);
		assertEquals(R.drawable.home_ad_default, resourceOf(activity.findViewById(R.id.adDefaultImgV).getBackground()));
		assertNull(pagerOf(activity.findViewById(R.id.homeAdViewPager)).getAdapter());
	}

	@Test
	public void aPictureViewGivenAnotherPictureBeforeTheFirstArrivesKeepsTheLaterOne() {
		// no carousel: only these pictures are loaded
		server.route("capi", "/Interface/AdPictureForMobile.php",
				req -> new LocalServer.Response(500, "text/plain", "error".getBytes()));
		MemoryCache.getInstance().clear();
		ImageCacheUtils.getInstance().deleteCache();
		HomeActivity activity = open();
		ImageLoader loader = ImageLoader.getInstance(activity);
		ImageView first = new ImageView(activity);
		loader.displayImage(GLOBAL_AD, first, false);
		// GLOBAL_AD has arrived once before the view below asks for it.
		waitUntil(() -> shows(first, GLOBAL_AD));

		// the view is given another address while its first picture is on its way
		ImageView view = new ImageView(activity);
		// Two requests for the same view; the second, GLOBAL_AD, is the one the view should end up
		// with.
		loader.displayImage(LIMITED_AD, view, false);
		loader.displayImage(GLOBAL_AD, view, false);
		// Confirms the limited picture's download has really started, so it is in flight when the
		// view is re-targeted.
		waitUntil(() -> !server.requests("/ad/limited.png").isEmpty());
		ImageView next = new ImageView(activity);
		loader.displayImage(INSURANCE_AD, next, false);
		// A later download finishing on another view, followed by idling the main looper, lets any
		// pending delivery of the limited picture run before the checks.
		waitUntil(() -> shows(next, INSURANCE_AD));
		shadowOf(Looper.getMainLooper()).idle();
		// The view's status tag still names GLOBAL_AD, and no drawable was set on it.
		assertTrue(shows(view, GLOBAL_AD));
		assertNull(view.getDrawable());
	}

	private static boolean shows(View view, String picUrl) {
		// Null when the loader never handled the view.
		ImageLoadStatus status = (ImageLoadStatus) view.getTag(R.string.tag_image_load_status);
		return status != null && status.getStatus() == ImageLoadStatus.Status.SUCCESS
				&& picUrl.equals(status.getImgUrl());
	}

	private static View pageShowing(ViewPager pager, String picUrl) {
		// Only pages the pager has created as children are searched; if none matches, null is
		// returned so waitUntil keeps polling.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			ImageLoadStatus status = (ImageLoadStatus) page.getTag(R.string.tag_image_load_status);
			if (status != null && status.getStatus() == ImageLoadStatus.Status.SUCCESS
					&& picUrl.equals(status.getImgUrl())) {
				return page;
			}
		}
		return null;
	}

	@Test
	public void orderMapShowsEachAreasMapAndFollowsTheSelectedPage() {
		HomeActivity activity = open();
		ViewPager pager = pagerOf(activity.findViewById(R.id.homeMapViewPager));
		waitUntil(() -> pager.getAdapter() != null);
		// A set, so the check does not depend on page order.
		Set<Integer> maps = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			maps.add(resourceOf(((ImageView) pager.getChildAt(i)).getDrawable()));
		}
		// levels 4, 3, 2 of the three areas
		assertEquals(new HashSet<>(Arrays.asList(R.drawable.wmap_us, R.drawable.wmap_eu, R.drawable.wmap_au)),
				maps);
		// the first page's area shows at once, then the text follows the next page
		assertEquals("美国", ((TextView) activity.findViewById(R.id.home_area_name)).getText().toString());

		// 1.1 s of looper time moves the map to its next page, and the area name and description
		// follow it.
		idleFor(1100);
		assertEquals("欧洲", ((TextView) activity.findViewById(R.id.home_area_name)).getText().toString());
		assertEquals("德国、法国自驾正当时",
				((TextView) activity.findViewById(R.id.home_description)).getText().toString());
	}

	@Test
	public void lastOrderOfTheSignedInAccountReplacesTheSlogan() {
		// This account's last order has different pickup and drop-off places.
		signIn("13800138000", "oldpass1", "10001");
		HomeActivity activity = open();
		// The order card becomes visible only after the last-order reply has been handled.
		waitUntil(() -> activity.findViewById(R.id.home_order_framelayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.lbl_slogan).getVisibility());
		assertEquals("洛杉矶国际机场", ((TextView) activity.findViewById(R.id.home_pickupname)).getText().toString());
		assertEquals("2015-07-01", ((TextView) activity.findViewById(R.id.home_pickupdate)).getText().toString());
		assertEquals("旧金山国际机场", ((TextView) activity.findViewById(R.id.home_dropoffname)).getText().toString());
		assertEquals("2015-07-08", ((TextView) activity.findViewById(R.id.home_dropoffdate)).getText().toString());
		// The request carries the session cookie that signIn stored.
		assertTrue(server.requests("/api/order/last_order.php").get(0).cookie().startsWith(ServiceRoutes.SESSION_COOKIE));
	}

	@Test
	public void localInfoFlipsBetweenPickupAndDropoffGridsAndOpensACell() {
		signIn("13800138000", "oldpass1", "10001");
		HomeActivity home = open();
		waitUntil(() -> home.findViewById(R.id.home_order_framelayout).getVisibility() == View.VISIBLE);
		// The local info button opens LastOrderActivity, and that intent is reused to build it.
		Intent intent = clickAndGetStarted(home, R.id.home_native_consult);
		assertEquals(LastOrderActivity.class.getName(), intent.getComponent().getClassName());

		LastOrderActivity lastOrder = Robolectric.buildActivity(LastOrderActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, lastOrder.findViewById(R.id.lastorder_different_layout).getVisibility());
		assertEquals(View.GONE, lastOrder.findViewById(R.id.lastorder_same_layout).getVisibility());
		assertEquals("洛杉矶国际机场", ((TextView) lastOrder.findViewById(R.id.lastorder_pickup_tx)).getText().toString());
		assertEquals("驾驶规则", cellNames(lastOrder).get(0));

		// Tapping the drop-off tab swaps the grid for the drop-off list, which has a single cell;
		// 1 s lets the change finish.
		lastOrder.findViewById(R.id.lastorder_dropoff_layout).performClick();
		idleFor(1000);
		assertEquals(Collections.singletonList("紧急救援"), cellNames(lastOrder));
		assertEquals(View.VISIBLE, lastOrder.findViewById(R.id.lastorder_dropoffline).getVisibility());
		assertEquals(View.GONE, lastOrder.findViewById(R.id.lastorder_pickupline).getVisibility());

		// The cell opens its page in MBrowserActivity, with an empty _version for the browser to
		// fill.
		grid(lastOrder).getChildAt(0).performClick();
		Intent web = shadowOf(lastOrder).getNextStartedActivity();
		assertEquals(MBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.carhire.example/w/local/rescue.php?area=sfo&terminal_type=5&_version=",
				web.getStringExtra("url"));
	}

	@Test
	public void localInfoForTheSamePlaceShowsOneBlock() {
		// This account's last order has the same pickup and drop-off place, so one block with both
		// dates is shown.
		signIn("13900139000", "secret99", "10002");
		HomeActivity home = open();
		waitUntil(() -> home.findViewById(R.id.home_order_framelayout).getVisibility() == View.VISIBLE);
		Intent intent = clickAndGetStarted(home, R.id.home_native_consult);

		LastOrderActivity lastOrder = Robolectric.buildActivity(LastOrderActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, lastOrder.findViewById(R.id.lastorder_same_layout).getVisibility());
		assertEquals(View.GONE, lastOrder.findViewById(R.id.lastorder_different_layout).getVisibility());
		assertEquals("2015-09-10 → 2015-09-20",
				((TextView) lastOrder.findViewById(R.id.lastorder_same_date)).getText().toString());
		assertEquals(Collections.singletonList("交通标志"), cellNames(lastOrder));
	}

	/** Opens the local info of the signed-in account's last order, whose pickup and drop-off differ. */
	private ActivityController<LastOrderActivity> openLocalInfo() {
		// Same account as above, whose pickup and drop-off differ, so both tabs exist.
		signIn("13800138000", "oldpass1", "10001");
		HomeActivity home = open();
		waitUntil(() -> home.findViewById(R.id.home_order_framelayout).getVisibility() == View.VISIBLE);
		return Robolectric.buildActivity(LastOrderActivity.class, clickAndGetStarted(home, R.id.home_native_consult))
				.setup();
	}

	@Test
	public void backFromTheDropoffCardSelectsThePickupTabAgain() {
		LastOrderActivity lastOrder = openLocalInfo().get();
		lastOrder.findViewById(R.id.lastorder_dropoff_layout).performClick();
		idleFor(1000);
		// the Back key, as Activity.onBackPressed does it (Robolectric's shadow only finishes)
		assertTrue(lastOrder.getFragmentManager().popBackStackImmediate());
		idleFor(1000);
		// The pickup tab's underline is shown again after Back.
		assertEquals(View.VISIBLE, lastOrder.findViewById(R.id.lastorder_pickupline).getVisibility());
		assertEquals(View.GONE, lastOrder.findViewById(R.id.lastorder_dropoffline).getVisibility());
		// the pickup tab is the one shown, so its tap flips nothing
		lastOrder.findViewById(R.id.lastorder_pickup_layout).performClick();
		idleFor(1000);
		// The grid still holds the pickup list, whose first cell is the same as on opening.
		assertEquals("驾驶规则", cellNames(lastOrder).get(0));
	}

	@Test
	public void localInfoKeepsBothCardsWhenTheScreenIsRecreated() {
		ActivityController<LastOrderActivity> controller = openLocalInfo();
		controller.get().findViewById(R.id.lastorder_dropoff_layout).performClick();
		idleFor(1000);
		// as a rotation does: the drop-off card and then the pickup card come back
		LastOrderActivity lastOrder = controller.recreate().get();
		// After recreation the drop-off list is still the one shown.
		assertEquals(Collections.singletonList("紧急救援"), cellNames(lastOrder));
		assertEquals(View.VISIBLE, lastOrder.findViewById(R.id.lastorder_dropoffline).getVisibility());
		lastOrder.findViewById(R.id.lastorder_pickup_layout).performClick();
		idleFor(1000);
		assertEquals("驾驶规则", cellNames(lastOrder).get(0));
	}

	private static GridView grid(LastOrderActivity activity) {
		return (GridView) activity.findViewById(R.id.last_order_gridview);
	}

	private static List<String> cellNames(LastOrderActivity activity) {
		GridView grid = grid(activity);
		List<String> names = new ArrayList<>();
		// Only the cells the grid has laid out as children are read.
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.gridview_item_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void aNewerVersionOpensTheUpdateScreenWhenTheConnectionComesUp() {
		HomeActivity activity = open();
		// A connectivity broadcast makes the home screen check the version.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
		// The version request sends the market id.
		assertEquals("100", server.requests("/Interface/Android/GetVersion.php").get(0).param("market_id"));

		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		assertEquals("2.0.0", ((TextView) update.findViewById(R.id.update_version_name)).getText().toString());
		assertTrue(((TextView) update.findViewById(R.id.update_description)).getText().toString()
				.contains("订单地图"));
		// The update button opens the download link with ACTION_VIEW.
		update.findViewById(R.id.update_btn).performClick();
		Intent download = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.carhire.example/download/zentafen-2.0.0.apk", download.getDataString());
	}

	@Test
	public void sideMenuOpensAndEachEntryOpensItsScreen() {
		HomeActivity activity = open();
		PagerEnabledSlidingPaneLayout pane = (PagerEnabledSlidingPaneLayout) activity.findViewById(R.id.sliding_pane_layout);
		// The menu icon opens the pane; settle lets the slide finish before isOpen is checked.
		activity.findViewById(R.id.home_title_menu).performClick();
		settle(pane);
		assertTrue(pane.isOpen());

		assertEquals(NotificationServiceActivity.class.getName(),
				clickAndGetStarted(activity, R.id.sliding_notification_layout).getComponent().getClassName());
		assertEquals(CommonProblemActivity.class.getName(),
				clickAndGetStarted(activity, R.id.sliding_question).getComponent().getClassName());
		int[] entries = { R.id.sliding_wifi, R.id.sliding_limited_sale, R.id.sliding_my_center };
		// These entries pass their Constant URLs unchanged; each click consumes its own started
		// intent.
		String[] urls = { Constant.URL_OVERSEASWIFI, Constant.URL_PREFERENTIAL, Constant.URL_MY_CENTER };
		for (int i = 0; i < entries.length; i++) {
			Intent web = clickAndGetStarted(activity, entries[i]);
			assertEquals(MBrowserActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(urls[i], web.getStringExtra("url"));
		}
	}

	@Test
	public void menuIconShowsNewsWhileTheUserHasUnreadNotifications() {
		signIn("13800138000", "oldpass1", "10001");
		NotificationDB db = new NotificationDB(RuntimeEnvironment.getApplication());
		// A notification for 10001, the user id signIn stored.
		db.insertNotification(new NotificationInfo(10001, 0));
		HomeActivity activity = open();
		ImageView menu = (ImageView) activity.findViewById(R.id.home_title_menu);
		assertEquals(R.drawable.hp_menu_ico_news, resourceOf(menu.getDrawable()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sliding_notification_dot).getVisibility());

		// read elsewhere: the home broadcast refreshes both
		db.updateNotificationByUserId(10001, 1);
		activity.sendBroadcast(new Intent("com.zentaFen.HomeAction"));
		// Delivers the broadcast on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.hp_menu_ico, resourceOf(menu.getDrawable()));
		assertEquals(View.GONE, activity.findViewById(R.id.sliding_notification_dot).getVisibility());
	}

	@Test
	public void nativeShortcutsOpenTheirScreens() {
		HomeActivity activity = open();
		assertEquals(TranslateUtilActivity.class.getName(),
				clickAndGetStarted(activity, R.id.home_carlicense_translate).getComponent().getClassName());
		assertEquals(TranslationActivity.class.getName(),
				clickAndGetStarted(activity, R.id.home_policy).getComponent().getClassName());
		assertEquals(CustomerServicePhoneNumberActivity.class.getName(),
				clickAndGetStarted(activity, R.id.home_custom_service).getComponent().getClassName());
	}

	@Test
	public void webShortcutsOpenTheirPages() {
		HomeActivity activity = open();
		int[] buttons = { R.id.globalBtn, R.id.home_gps, R.id.home_auto_insurance, R.id.home_myorder };
		// Each address is the mobile site base, then the page path, then the fixed parameters with
		// an empty _version.
		String[] pages = { "/?", "/w/free.php?", "/w/insurance/?", "/w/order_lookup.php?" };
		for (int i = 0; i < buttons.length; i++) {
			Intent web = clickAndGetStarted(activity, buttons[i]);
			assertEquals(MBrowserActivity.class.getName(), web.getComponent().getClassName());
			assertEquals("http://m.rental.example" + pages[i] + "sourse=android&terminal_type=5&_version=",
					web.getStringExtra("url"));
			// Only the insurance button adds the insurance extra.
			assertEquals(buttons[i] == R.id.home_auto_insurance, web.getBooleanExtra("insurance", false));
		}
	}

	@Test
	public void backClosesThePaneThenWarnsThenExits() {
		HomeActivity activity = open();
		PagerEnabledSlidingPaneLayout pane = (PagerEnabledSlidingPaneLayout) activity.findViewById(R.id.sliding_pane_layout);
		activity.findViewById(R.id.home_title_menu).performClick();
		settle(pane);
		// Only ACTION_DOWN is dispatched. The first Back closes the pane without a toast, the
		// second shows the exit toast, and the third starts the exit intent.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		settle(pane);
		assertFalse(pane.isOpen());
		assertNull(ShadowToast.getLatestToast());

		activity.dispatchKeyEvent(back);
		assertEquals(activity.getString(R.string.msg_exit_zentafen), toastText());

		activity.dispatchKeyEvent(back);
		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals(HomeActivity.FLAG_EXIT, exit.getIntExtra(HomeActivity.FLAG, 0));
		// Delivering the exit intent to the same instance through its controller makes it finish.
		controller.newIntent(exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ratePromptOpensTheStoreWhenItMayAskAgain() {
		LocalDate today = LocalDate.now();
		// One year before today, written without zero padding, so the prompt may ask again.
		SysUtils.getInstance(RuntimeEnvironment.getApplication()).getEditor().putString("TimeOfRequestScore",
				(today.getYear() - 1) + "-" + today.getMonthValue() + "-" + today.getDayOfMonth()).commit();
		HomeActivity activity = open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_positive_btn).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.zentaFen", market.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void ratePromptNotNowStoresTheDate() {
		LocalDate today = LocalDate.now();
		SysUtils.getInstance(RuntimeEnvironment.getApplication()).getEditor().putString("TimeOfRequestScore",
				(today.getYear() - 1) + "-" + today.getMonthValue() + "-" + today.getDayOfMonth()).commit();
		open();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_btn).performClick();
		// Not now stores today in ISO form (yyyy-MM-dd, zero-padded), unlike the unpadded seed.
		assertEquals(today.toString(), SysUtils.getInstance(RuntimeEnvironment.getApplication()).getPreferences()
				.getString("TimeOfRequestScore", null));
	}
}
