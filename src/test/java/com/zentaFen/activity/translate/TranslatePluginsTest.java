/*
 * Each test opens the same page and calls a plugin action the way page script would. Checking
 * installation answers "1" for the app itself, and opening the app starts its home screen. Opening
 * the store only toasts while no activity handles the market link, and starts that link once a
 * handler is registered. translate opens a licence translation page in the browser, or toasts
 * while offline without closing the page.
 */
package com.zentaFen.activity.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.zentaFen.ServerTestBase;
import com.zentaFen.activity.CordovaPage;
import com.zentaFen.activity.HomeActivity;
import com.zentaFen.activity.MBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CheckZZCAppPlugin and TranslatePlugin, called by the page through MBrowserActivity's Cordova bridge. */
@RunWith(RobolectricTestRunner.class)
public class TranslatePluginsTest {
	private static final String PAGE = "http://m.carhire.example/w/jiazhao/?sourse=android&terminal_type=5&_version=";

	/** What has reached the page once the plugin's thread-pool answer is in. */
	private static String answer(CordovaPage page, String immediate) {
		// The answer may come back from exec itself or later through poll. The condition
		// short-circuits, so polling stops as soon as anything has arrived; an empty immediate
		// answer keeps polling until the plugin's thread posts its result.
		StringBuilder got = new StringBuilder(immediate);
		ServerTestBase.waitUntil(() -> got.length() > 0 || got.append(page.poll()).length() > 0);
		return got.toString();
	}

	@Test
	public void checkInstallAnswersOneForAnInstalledApp() {
		CordovaPage page = CordovaPage.open(PAGE);
		String got = answer(page, page.exec("CheckZZCAppPlugin", "checkzzcappinstall"));
		// After the callback id, the trailing s1 carries the string "1".
		assertTrue(got, got.endsWith(" S01 CheckZZCAppPlugin1 s1"));
		// the handled action is not also answered as an invalid action
		assertEquals("", page.poll());
	}

	@Test
	public void openAppLaunchesTheInstalledApp() {
		CordovaPage page = CordovaPage.open(PAGE);
		// openzzcapp returns nothing to the page; its effect is the started activity, the home
		// screen of the app under test.
		assertEquals("", page.exec("CheckZZCAppPlugin", "openzzcapp"));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(page.browser).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openMarketOpensTheStorePageOrSaysNoStore() {
		CordovaPage page = CordovaPage.open(PAGE);
		page.exec("CheckZZCAppPlugin", "openzzcappmarket");
		// No activity resolves the market link yet, so nothing is started and a toast reports it.
		assertNull(shadowOf(page.browser).getNextStartedActivity());
		assertEquals("很抱歉，调用电子市场失败", ServerTestBase.toastText());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zentaFen"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.example.store";
		store.activityInfo.name = "StoreActivity";
		// Registering a handler for exactly this intent lets the second call resolve and start it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
		page.exec("CheckZZCAppPlugin", "openzzcappmarket");
		assertEquals("market://details?id=com.zentaFen", shadowOf(page.browser).getNextStartedActivity().getDataString());
	}

	@Test
	public void translatePluginOpensTheLicenceTranslationPageOrSaysOffline() {
		CordovaPage page = CordovaPage.open(PAGE);
		page.exec("TranslatePlugin", "translate");
		Intent next = shadowOf(page.browser).getNextStartedActivity();
		assertEquals(MBrowserActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").contains("/w/jiazhao/select_template.php?"));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the plugin see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		page.exec("TranslatePlugin", "translate");
		assertNull(shadowOf(page.browser).getNextStartedActivity());
		assertEquals("没有网络链接！", ServerTestBase.toastText());
		// While offline the plugin only toasts and leaves the page open.
		assertFalse(page.browser.isFinishing());
	}

}
