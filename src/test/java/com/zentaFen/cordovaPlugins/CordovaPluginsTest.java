/*
 * Calls the app's other plugins through the browser's Cordova bridge. Both back plugins finish the
 * page, the title plugin fills the title bar, and the test plugin answers with fixed text. The
 * order-comment plugin shows a dialog: cancel asks again next time, suggestion opens feedback for
 * the order and score opens the store, and after either of those no dialog appears again. One test
 * makes the call from a thread other than the UI thread.
 */
package com.zentaFen.cordovaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.CordovaPage;
import com.zentaFen.activity.SuggestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The page's calls to the app's plugins, made through MBrowserActivity's Cordova bridge. */
@RunWith(RobolectricTestRunner.class)
public class CordovaPluginsTest {
	private static final String ORDER_PAGE = "http://m.carhire.example/w/order_detail.php?order_id=ZZC20160315001&sourse=android&terminal_type=5&_version=";

	@Test
	public void backPluginsCloseThePage() {
		CordovaPage page = CordovaPage.open(ORDER_PAGE);
		page.exec("BackToHomePlugin", "backToHome");
		assertTrue(page.browser.isFinishing());

		page = CordovaPage.open(ORDER_PAGE);
		page.exec("BackToPreviousPagePlugin", "back");
		assertTrue(page.browser.isFinishing());
	}

	@Test
	public void titlePluginPutsThePageTitleIntoTheTitleBar() {
		CordovaPage page = CordovaPage.open(ORDER_PAGE);
		page.exec("WebViewTitlePlugin", "setTitle", "订单详情");
		assertEquals("订单详情", ((TextView) page.browser.findViewById(R.id.mbrowser_title)).getText().toString());
	}

	@Test
	public void testPluginAnswersWithItsText() {
		CordovaPage page = CordovaPage.open(ORDER_PAGE);
		// The answer comes back from exec at once, and its payload is " orderId" whatever argument
		// is passed.
		assertTrue(page.exec("CordovaTestPlugin", "test", "ZZC1").endsWith(" S01 CordovaTestPlugin1 s orderId"));
	}

	@Test
	public void orderCommentDialogSuggestionOpensFeedbackForTheOrderOnce() {
		CordovaPage page = CordovaPage.open(ORDER_PAGE);
		page.exec("OrderFinishCommentPlugin", "orderFinish", "ZZC20160315001");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(dialog.isShowing());

		// cancel is not remembered: the next finished order asks again
		page.exec("OrderFinishCommentPlugin", "orderFinish", "ZZC20160315001");
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_suggestion).performClick();
		assertFalse(dialog.isShowing());
		// The feedback screen is started from the browser, with the order id under the "orderid"
		// extra.
		Intent feedback = shadowOf(page.browser).getNextStartedActivity();
		assertEquals(SuggestionActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals("ZZC20160315001", feedback.getStringExtra("orderid"));

		page.exec("OrderFinishCommentPlugin", "orderFinish", "ZZC20160315002");
		// The latest dialog is unchanged, so after choosing suggestion no new dialog appears, even
		// for a different order.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void orderCommentDialogShowsWhenThePageCallsFromTheBridgeThread() throws InterruptedException {
		CordovaPage page = CordovaPage.open(ORDER_PAGE);
		// on a device cordova.exec reaches the plugin on the WebView's bridge thread, not the UI thread
		Thread bridge = new Thread(() -> page.exec("OrderFinishCommentPlugin", "orderFinish", "ZZC20160315001"));
		bridge.start();
		// join waits for the plugin call to return, and idling the main looper then runs any work
		// it posted, which is what shows the dialog.
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void orderCommentScoreOpensTheStoreAndIsRemembered() {
		CordovaPage page = CordovaPage.open(ORDER_PAGE);
		// No order id is passed here; scoring does not need one.
		page.exec("OrderFinishCommentPlugin", "orderFinish");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_score).performClick();
		assertFalse(dialog.isShowing());
		// The store link is started through the application context rather than the browser, so it
		// is read from the application's shadow.
		assertEquals("market://details?id=com.zentaFen",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		page.exec("OrderFinishCommentPlugin", "orderFinish");
		assertSame(dialog, ShadowDialog.getLatestDialog());
		// Once the store has been opened, a later call neither shows a new dialog nor starts
		// anything from the browser.
		assertNull(shadowOf(page.browser).getNextStartedActivity());
	}
}
