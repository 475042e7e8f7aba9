/*
 * Drives the receipt viewer end to end against the local server. The browser's first company opens
 * PhotoViewPagerActivity with its receipt URLs, and the pager loads each page once. Touch events
 * built by swipe and pinch either page or pan, and the save button fetches the page on screen
 * again into external storage. open starts the viewer directly for one URL with country 德国 and
 * company Sixt, so its saved file would be 德国_Sixt.jpg. All touch helpers go through event. swipe
 * lets the main looper run afterwards so the pager can settle; pinch does not.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zentaFen.R;
import com.zentaFen.ServerTestBase;
import com.zentaFen.view.HackyViewPager;
import com.zentaFen.view.zoomable.ZoomableDraweeView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.LocalServer;

/** The receipt viewer pages and zooms a company's receipts and saves the one on screen. */
@Config(shadows = { ReceiptTestSupport.ReusingBitmapFactory.class, ReceiptTestSupport.GalleryWithoutProvider.class })
public class PhotoViewPagerActivityTest extends ServerTestBase {

	// Saved receipts land here as <country>_<company>.jpg, e.g. 美国 and Hertz give 美国_Hertz.jpg.
	private static final File RECEIPT_DIR = new File(Environment.getExternalStorageDirectory(), "zentaFen/receipt");

	@Test
	public void pagesZoomsAndSavesTheCurrentReceipt() throws Exception {
		ReceiptsTranslationActivity browser = Robolectric.buildActivity(ReceiptsTranslationActivity.class).setup().get();
		// Marks the window visible so the drawees fetch as they would on a device.
		ReceiptTestSupport.showWindow(browser);
		RecyclerView companies = browser.findViewById(R.id.company_list);
		waitUntil(() -> companies.getChildCount() == 2);
		companies.getChildAt(0).performClick(); // 美国 / Hertz, two receipts
		Intent intent = shadowOf(browser).getNextStartedActivity();
		assertEquals(PhotoViewPagerActivity.class.getName(), intent.getComponent().getClassName());

		PhotoViewPagerActivity viewer = Robolectric.buildActivity(PhotoViewPagerActivity.class, intent).setup().get();
		ReceiptTestSupport.showWindow(viewer);
		HackyViewPager pager = viewer.findViewById(R.id.photo_view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		waitUntil(() -> pager.getChildCount() == 2 && page(pager, 0).getHierarchy().hasImage()
				&& page(pager, 1).getHierarchy().hasImage());
		assertEquals(1, server.requests("/receipt/ticket/us_hertz_1.png").size());
		assertEquals(1, server.requests("/receipt/ticket/us_hertz_2.png").size());

		// a swipe pages; once the picture is pinched larger, a swipe moves the picture instead of the pager
		swipe(pager, 300, 20);
		// Dragging left by 280 px in ten 28 px steps moves from page 0 to page 1.
		assertEquals(1, pager.getCurrentItem());
		pinch(pager);
		// A rightward drag would normally return to page 0; staying on page 1 shows the zoomed
		// picture took the gesture.
		swipe(pager, 20, 300);
		assertEquals(1, pager.getCurrentItem());

		// Saving acts on the current item, page 1, not the first receipt.
		viewer.findViewById(R.id.download_img).performClick();
		waitUntil(() -> "下载完成！".equals(toastText()));
		File saved = new File(RECEIPT_DIR, "美国_Hertz.jpg");
		// The saved file holds the bytes built for the second receipt, unchanged even though its
		// name ends in .jpg.
		assertArrayEquals(served("/receipt/ticket/us_hertz_2.png"), Files.readAllBytes(saved.toPath()));
		// A second request for the same URL shows the save downloads the picture again instead of
		// copying what the page shows.
		assertEquals(2, server.requests("/receipt/ticket/us_hertz_2.png").size());
	}

	@Test
	public void saveWithoutNetworkOnlySaysSo() {
		PhotoViewPagerActivity viewer = open("http://img.carhire.example/receipt/ticket/de_sixt_1.png");
		ConnectivityManager cm = (ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the click must not reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		int before = server.requests("/receipt/ticket/de_sixt_1.png").size();

		viewer.findViewById(R.id.download_img).performClick();
		// Read right after the click with no wait, so the no-network answer is given during the
		// click itself.
		assertEquals("当前没有网络！", toastText());
		// Compared with the count taken before, so loads made while opening the viewer don't
		// matter.
		assertEquals(before, server.requests("/receipt/ticket/de_sixt_1.png").size());
	}

	@Test
	public void failedDownloadIsNotReportedComplete() {
		PhotoViewPagerActivity viewer = open("http://img.carhire.example/receipt/ticket/gone.png");
		viewer.findViewById(R.id.download_img).performClick();
		// Taken right after the click; the dialog closing marks the end of the download attempt.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());

		// One request proves the download was tried; neither the completion toast nor a
		// 德国_Sixt.jpg file may follow a failure.
		assertEquals(1, server.requests("/receipt/ticket/gone.png").size());
		assertFalse("下载完成！".equals(toastText()));
		assertFalse(new File(RECEIPT_DIR, "德国_Sixt.jpg").exists());
	}

	@Test
	public void recreatedViewerStillHasTheReceipts() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		java.util.List<String> urls = new java.util.ArrayList<>(Arrays.asList("http://img.carhire.example/receipt/ticket/de_sixt_1.png"));
		// Goes through the static startActivity so the intent carries exactly what that method
		// packs.
		PhotoViewPagerActivity.startActivity(from, urls, "德国", "Sixt");
		ActivityController<PhotoViewPagerActivity> controller = Robolectric
				.buildActivity(PhotoViewPagerActivity.class, shadowOf(from).getNextStartedActivity()).setup();
		controller.recreate(); // as on rotation
		HackyViewPager pager = controller.get().findViewById(R.id.photo_view_pager);
		assertEquals(1, pager.getAdapter().getCount());
		// The caller's list still holds its one URL, so starting the viewer must not change it.
		assertEquals(1, urls.size());
	}

	private static PhotoViewPagerActivity open(String url) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoViewPagerActivity.startActivity(from, new java.util.ArrayList<>(Arrays.asList(url)), "德国", "Sixt");
		return Robolectric.buildActivity(PhotoViewPagerActivity.class, shadowOf(from).getNextStartedActivity())
				.setup().get();
	}

	private static ZoomableDraweeView page(HackyViewPager pager, int i) {
		return (ZoomableDraweeView) pager.getChildAt(i);
	}

	// Builds the expected bytes with LocalServer.png as a 24×16 image whose third argument is the
	// path's hash masked to 24 bits, so a negative hash such as 0xF0000001 becomes 0x000001.
	private static byte[] served(String path) {
		return LocalServer.png(24, 16, path.hashCode() & 0xffffff);
	}

	/** One finger dragged across the middle of the view from x0 to x1, then the view settles. */
	private static void swipe(View view, float x0, float x1) {
		float y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, x0, y, 0, 0, 1));
		// Ten moves 10 ms apart; from 300 to 20 each step is -28 px, reaching 20 at i = 10 and t +
		// 100.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(event(t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0, 0, 1));
		}
		view.dispatchTouchEvent(event(t + 110, MotionEvent.ACTION_UP, x1, y, 0, 0, 1));
		// Runs a second of main-looper work so the pager's settle finishes before getCurrentItem
		// is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Two fingers moving apart across the middle of the view. */
	private static void pinch(View view) {
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, cx - 100, cy, 0, 0, 1));
		// Pointer index 1 is packed into the action's high bits: 1 << 8 = 0x100, giving 0x105 for
		// the second finger going down.
		view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				cx - 100, cy, cx + 100, cy, 2));
		for (int i = 1; i <= 5; i++) {
			// Each of five steps moves both fingers 20 px outwards, so the gap grows from 200 to
			// 400 px.
			view.dispatchTouchEvent(event(t + 20 * i, MotionEvent.ACTION_MOVE, cx - 100 - 20 * i, cy, cx + 100 + 20 * i, cy, 2));
		}
		view.dispatchTouchEvent(event(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				cx - 200, cy, cx + 200, cy, 2));
		view.dispatchTouchEvent(event(t + 140, MotionEvent.ACTION_UP, cx - 200, cy, 0, 0, 1));
	}

	// pointers must be 1 or 2, since xy has two rows; with 1 the second coordinate pair is
	// ignored, and ids equal indexes.
	private static MotionEvent event(long time, int action, float x0, float y0, float x1, float y1, int pointers) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		float[][] xy = { { x0, y0 }, { x1, y1 } };
		for (int i = 0; i < pointers; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i][0];
			coords[i].y = xy[i][1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(time, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
