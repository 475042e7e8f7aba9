/*
 * Checks the browser screen without the local server. It covers how the url extra is loaded, the
 * error page round trip and back, and the return button's history handling. It also checks that
 * links from the home, notification, FAQ and translation screens reach it with the expected
 * address. The web view is a Robolectric shadow, so loading is checked with getLastLoadedUrl. Page
 * events are fired by hand on the WebViewClient it holds.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.zentaFen.R;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MBrowserActivityTest {
	/**
	 * Ends with an empty _version, the case where the app version is appended on load.
	 */
	private static final String CONTACT = "http://m.carhire.example/w/contact.php?sourse=android&terminal_type=5&_version=";
	/** versionName in the manifest */
	private static final String VERSION = "1.0";

	static MBrowserActivity open(Intent intent) {
		return Robolectric.buildActivity(MBrowserActivity.class, intent).setup().get();
	}

	static MBrowserActivity open(String url) {
		return open(new Intent(RuntimeEnvironment.getApplication(), MBrowserActivity.class).putExtra("url", url));
	}

	private static CordovaWebView webView(Activity activity) {
		return (CordovaWebView) activity.findViewById(R.id.mbrowser_webview);
	}

	@Test
	public void loadsTheUrlExtraWithTheAppVersionAfterVersionParameter() {
		// The version is appended to the URL ending in _version=, while a URL without that
		// parameter loads unchanged.
		assertEquals(CONTACT + VERSION, shadowOf(webView(open(CONTACT))).getLastLoadedUrl());
		String plain = "http://m.carhire.example/w/order.php?id=7";
		assertEquals(plain, shadowOf(webView(open(plain))).getLastLoadedUrl());
	}

	@Test
	public void loadErrorOpensErrorPageWhoseReloadOpensTheAddressAgain() {
		MBrowserActivity browser = open(CONTACT);
		CordovaWebView webView = webView(browser);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		String url = CONTACT + VERSION;
		// The page start is fired first, as the web view would, before the error for the same URL.
		client.onPageStarted(webView, url, null);
		// A host lookup error starts the error screen with the failing URL and finishes the
		// browser.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);

		Intent error = shadowOf(browser).getNextStartedActivity();
		assertEquals(WebViewErrorActivity.class.getName(), error.getComponent().getClassName());
		assertEquals(url, error.getStringExtra("FAILING_URL"));
		assertTrue(browser.isFinishing());

		WebViewErrorActivity errorPage = Robolectric.buildActivity(WebViewErrorActivity.class, error).setup().get();
		errorPage.findViewById(R.id.webview_reload_btn).performClick();
		Intent reload = shadowOf(errorPage).getNextStartedActivity();
		assertTrue(errorPage.isFinishing());
		// The reload opens the browser again with the failing URL, which already ends in the
		// version and so loads without a second one.
		assertEquals(url, shadowOf(webView(open(reload))).getLastLoadedUrl());
	}

	@Test
	public void errorPageBackGoesHome() {
		Intent error = new Intent(RuntimeEnvironment.getApplication(), WebViewErrorActivity.class)
				.putExtra("FAILING_URL", CONTACT + VERSION);
		WebViewErrorActivity errorPage = Robolectric.buildActivity(WebViewErrorActivity.class, error).setup().get();
		// The error screen's back button starts the home screen and finishes itself.
		errorPage.findViewById(R.id.webview_back_btn).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(errorPage).getNextStartedActivity().getComponent().getClassName());
		assertTrue(errorPage.isFinishing());
	}

	@Test
	public void backGoesBackInThePageHistoryThenCloses() {
		MBrowserActivity browser = open(CONTACT);
		// While the page has history, the return button calls goBack once and keeps the screen;
		// without history it finishes.
		shadowOf(webView(browser)).setCanGoBack(true);
		browser.findViewById(R.id.return_iv).performClick();
		assertEquals(1, shadowOf(webView(browser)).getGoBackInvocations());
		assertFalse(browser.isFinishing());

		shadowOf(webView(browser)).setCanGoBack(false);
		browser.findViewById(R.id.return_iv).performClick();
		assertTrue(browser.isFinishing());
	}

	/** The home, notification, FAQ and translation screens' pages load in MBrowserActivity with their address. */
	@Test
	public void homeNotificationFaqAndTranslationScreensOpenTheirPagesHere() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.globalBtn).performClick();
		// The home button's URL gets the manifest version appended on load.
		assertEquals("http://m.rental.example/?sourse=android&terminal_type=5&_version=" + VERSION,
				shadowOf(webView(open(shadowOf(home).getNextStartedActivity()))).getLastLoadedUrl());

		String order = "http://m.carhire.example/w/order.php?id=7";
		Intent details = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailsActivity.class)
				.putExtra("notification_content", "c").putExtra("notification_time", "2015-08-12 10:17:00")
				.putExtra("notification_order", order);
		NotificationDetailsActivity notification = Robolectric.buildActivity(NotificationDetailsActivity.class, details)
				.setup().get();
		notification.findViewById(R.id.notif_details_order).performClick();
		// The notification's order link has no _version parameter and loads unchanged.
		assertEquals(order, shadowOf(webView(open(shadowOf(notification).getNextStartedActivity()))).getLastLoadedUrl());

		CommonProblemActivity faq = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
		faq.findViewById(R.id.renting_process).performClick();
		// FAQ links carry their faq_id before the fixed parameters, and the version is still
		// appended at the end.
		assertEquals("http://m.carhire.example/w/faq_html.php?faq_id=10002&sourse=android&terminal_type=5&_version=" + VERSION,
				shadowOf(webView(open(shadowOf(faq).getNextStartedActivity()))).getLastLoadedUrl());

		TranslateUtilActivity tools = Robolectric.buildActivity(TranslateUtilActivity.class).setup().get();
		tools.findViewById(R.id.carlicense_translate).performClick();
		// The license translation link is completed the same way.
		assertEquals("http://m.carhire.example/w/jiazhao/?sourse=android&terminal_type=5&_version=" + VERSION,
				shadowOf(webView(open(shadowOf(tools).getNextStartedActivity()))).getLastLoadedUrl());
	}
}
