/*
 * Exercises the translation-package list against the local server and Robolectric's
 * DownloadManager. It covers listing and caching the catalogue, version checks, downloading after
 * confirmation, progress, install on completion, cancel on back, swipe delete, failures and
 * recreation. The test plays the system's part by hand: enqueued reads back the single request the
 * app made, the base class's fetch writes its bytes to the destination, and complete marks it
 * finished and sends the completion broadcast. Package state is read through
 * TranslationPackageManager's local version, where "0" means not installed, and through each row's
 * status label.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.manager.TranslationPackageManager;
import com.zentaFen.utils.DownloadManagerPro;
import com.zentaFen.view.circleprogress.DonutProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import stubs.LocalServer;

public class TranslationActivityTest extends TranslationTestBase {
	/**
	 * Catalogue endpoint, counted to tell a cached open from a fresh fetch.
	 */
	private static final String LIST = "/api/translation/get_translation_resource.php";

	/**
	 * Only the list is returned; tests that need the activity build it themselves.
	 */
	private static ListView open() {
		TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class).setup().get();
		return (ListView) activity.findViewById(R.id.translation_language_list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void firstOpenKeepsTheListLaterOpensAskForNewerVersions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ListView list = open();
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, server.requests(LIST).size());
		// The first reply is stored raw in INFO_FILE_NAME, so it contains the package file name.
		assertTrue(new String(Files.readAllBytes(app.getFileStreamPath(TranslationPackageManager.INFO_FILE_NAME).toPath()),
				StandardCharsets.UTF_8).contains("en_audio.zip"));
		assertEquals(2, list.getCount());
		assertEquals("英语", text(row(list, 0), R.id.language_tv));
		// English comes first with its size shown as 1M and a download prompt, since nothing is
		// installed yet.
		assertEquals("1M", text(row(list, 0), R.id.language_package_size));
		assertEquals("点击下载", text(row(list, 0), R.id.package_down_status));
		assertEquals("日语", text(row(list, 1), R.id.language_tv));

		// an earlier reply is kept (other order, older versions); both packages installed at version 1
		try (FileOutputStream out = app.openFileOutput(TranslationPackageManager.INFO_FILE_NAME, Context.MODE_PRIVATE)) {
			out.write(("{\"success\":true,\"count\":2,\"list\":["
					+ "{\"language_type\":\"ja\",\"language\":\"日语\",\"version\":\"1\",\"filesize\":\"1\",\"url\":\"http://w.carhire.example/translation/package/ja_audio.zip\",\"last_updated\":\"\"},"
					+ "{\"language_type\":\"en\",\"language\":\"英语\",\"version\":\"1\",\"filesize\":\"1\",\"url\":\"http://w.carhire.example/translation/package/en_audio.zip\",\"last_updated\":\"\"}]}")
					.getBytes(StandardCharsets.UTF_8));
		}
		TranslationPackageManager.setLocalVersion(app, "ja", "1");
		TranslationPackageManager.setLocalVersion(app, "en", "1");
		// Read without waiting: the stored catalogue shows before the server answers, in its own
		// order with Japanese first.
		ListView kept = open();
		assertEquals("日语", text(row(kept, 0), R.id.language_tv));

		// the server has English at version 2: only its row offers the update
		waitUntil(() -> server.requests(LIST).size() == 2 && "更新".equals(text(row(kept, 1), R.id.package_down_status)));
		assertEquals(View.VISIBLE, row(kept, 1).findViewById(R.id.update_tip_tv).getVisibility());
		// The Japanese row, installed and not newer on the server, offers entering instead.
		assertEquals("点击进入", text(row(kept, 0), R.id.package_down_status));
	}

	@Test
	public void versionsAreComparedAsNumbers() {
		// "9" installed, "10" served: the row offers the update
		server.route("w", LIST, req -> LocalServer.Response.json(req,
				LocalServer.readData("translation/packages.json").replace("\"version\": \"2\"", "\"version\": \"10\"")));
		// Compared as text, "9" would rank above "10" because '9' > '1', and no update would show.
		TranslationPackageManager.setLocalVersion(RuntimeEnvironment.getApplication(), "en", "9");
		ListView list = open();
		waitUntil(() -> list.getAdapter() != null);
		// Row 0 is English, the package whose served version was rewritten.
		assertEquals("更新", text(row(list, 0), R.id.package_down_status));
	}

	@Test
	public void tapOnMobileDataDownloadsShowsProgressAndInstalls() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ListView list = open();
		waitUntil(() -> list.getAdapter() != null);
		list.performItemClick(row(list, 0), 0, 0);
		// not on Wi-Fi: the dialog asks first
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();

		// enqueued fails unless exactly one download was queued.
		ShadowDownloadManager.ShadowRequest request = enqueued(app);
		assertEquals("http://w.carhire.example/translation/package/en_audio.zip", request.getUri().toString());
		File zip = new File(request.getDestination().getPath());
		// The zip goes into PACKAGE_PATH under the file name from its URL.
		assertEquals(new File(TranslationPackageManager.PACKAGE_PATH, "en_audio.zip"), zip);
		// While a download runs, the status label is hidden.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.package_down_status).getVisibility());

		// the system's part: the bytes arrive, then the completion broadcast
		fetch(request.getUri().toString(), zip);
		request.setTotalSize(zip.length());
		// Half the bytes are reported with a running status, e.g. 4096 of 8192, which the row's
		// ring must show as 50%.
		request.setBytesSoFar(zip.length() / 2);
		request.setStatus(DownloadManager.STATUS_RUNNING);
		// The change notification on DownloadManagerPro.CONTENT_URI is what prompts the row to
		// re-read progress before the 50% wait.
		app.getContentResolver().notifyChange(DownloadManagerPro.CONTENT_URI, null);
		waitUntil(() -> "50%".equals(((DonutProgress) row(list, 0).findViewById(R.id.download_progress)).getText()));
		complete(app, request);
		// Completion unpacks the zip into PACKAGE_PATH/en, deletes the zip and records version 2.
		waitUntil(() -> "点击进入".equals(text(row(list, 0), R.id.package_down_status)));
		assertTrue(new File(TranslationPackageManager.PACKAGE_PATH, "en/data.json").isFile());
		assertTrue(new File(TranslationPackageManager.PACKAGE_PATH, "en/en_c1_s1_v1.mp3").isFile());
		assertFalse(zip.exists());
		assertEquals("2", TranslationPackageManager.checkLocalVersion(app, "en"));

		// An installed row opens TranslationCategoryActivity for its language instead of
		// downloading.
		list.performItemClick(row(list, 0), 0, 0);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TranslationCategoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("en", next.getStringExtra("languageType"));
	}

	@Test
	public void backWhileDownloadingAsksBeforeCancelling() {
		Application app = RuntimeEnvironment.getApplication();
		TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.translation_language_list);
		waitUntil(() -> list.getAdapter() != null);
		list.performItemClick(row(list, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());

		// Back is sent as a down and up pair; with a download running it shows a dialog instead of
		// finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// The negative button both finishes the screen and removes the queued download.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_btn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(0, downloads.getRequestCount());
	}

	@Test
	public void updateThenSwipeDeleteRemovesThePackage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// install puts English at version 1 before the screen opens, so the row offers an update.
		install("en", "1");
		ListView list = open();
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("更新", text(row(list, 0), R.id.package_down_status));
		// The click goes to the status label itself, not the row.
		row(list, 0).findViewById(R.id.package_down_status).performClick();
		ShadowDownloadManager.ShadowRequest request = enqueued(app);
		fetch(request.getUri().toString(), new File(request.getDestination().getPath()));
		complete(app, request);
		waitUntil(() -> "2".equals(TranslationPackageManager.checkLocalVersion(app, "en")));
		View row = row(list, 0);
		assertEquals("点击进入", text(row, R.id.package_down_status));

		// Deleting sets the local version back to 0 and removes the en folder.
		swipeDelete(list, 0);
		waitUntil(() -> "0".equals(TranslationPackageManager.checkLocalVersion(app, "en")));

		assertFalse(new File(TranslationPackageManager.PACKAGE_PATH, "en").exists());
		assertEquals("点击下载", text(row(list, 0), R.id.package_down_status));
		// the row shown as "update" before keeps no update tap on its label
		assertFalse(row(list, 0).findViewById(R.id.package_down_status).performClick());
	}

	@Test
	public void failedDownloadIsNotInstalled() {
		Application app = RuntimeEnvironment.getApplication();
		ListView list = open();
		waitUntil(() -> list.getAdapter() != null);
		download(list, 0);
		ShadowDownloadManager.ShadowRequest request = enqueued(app);
		// Failure comes with the same broadcast as success; only the request status differs.
		request.setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
		// The label turning visible again marks the broadcast as handled.
		waitUntil(() -> row(list, 0).findViewById(R.id.package_down_status).getVisibility() == View.VISIBLE);
		assertEquals("点击下载", text(row(list, 0), R.id.package_down_status));
		// Version 0 means nothing was installed from the failed request.
		assertEquals("0", TranslationPackageManager.checkLocalVersion(app, "en"));
	}

	@Test
	public void deletingOneRunningDownloadStillInstallsTheOther() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ListView list = open();
		waitUntil(() -> list.getAdapter() != null);
		download(list, 0);
		download(list, 1);
		// Deleting row 0 while both downloads run must cancel only the English request.
		swipeDelete(list, 0);
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Waits for the cancellation, because enqueued asserts exactly one request.
		waitUntil(() -> shadowOf(manager).getRequestCount() == 1);
		ShadowDownloadManager.ShadowRequest request = enqueued(app); // Japanese, still running
		fetch(request.getUri().toString(), new File(request.getDestination().getPath()));
		complete(app, request);
		// Japanese ends at version 1 with its data unpacked.
		waitUntil(() -> "1".equals(TranslationPackageManager.checkLocalVersion(app, "ja")));
		assertTrue(new File(TranslationPackageManager.PACKAGE_PATH, "ja/data.json").isFile());
	}

	@Test
	public void downloadEndingAfterTheScreenIsRecreatedDoesNotCrashIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<TranslationActivity> controller = Robolectric.buildActivity(TranslationActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.translation_language_list);
		waitUntil(() -> list.getAdapter() != null);
		download(list, 0);
		ShadowDownloadManager.ShadowRequest request = enqueued(app);
		// Recreation comes between enqueue and completion, so the broadcast arrives after the
		// original activity is gone.
		controller.recreate();
		fetch(request.getUri().toString(), new File(request.getDestination().getPath()));
		complete(app, request);
		// Idling runs the broadcast's work; an exception there fails the test before the finishing
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void connectivityChangeOnADeviceWithoutMobileRadio() {
		Application app = RuntimeEnvironment.getApplication();
		// Removing the TYPE_MOBILE network info models a device without a mobile radio.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		open();
		// The connectivity broadcast makes the screen check the networks again, and with none
		// available it toasts.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("手机没有任何网络...", toastText()); // Wi-Fi is off
	}

	/** Taps the row of a package not downloaded and agrees to download on mobile data. */
	private static void download(ListView list, int i) {
		// Position and id are both i; the dialog is the mobile-data prompt, since the test device
		// is not on Wi-Fi.
		list.performItemClick(row(list, i), i, i);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
	}

	/** Swipes the row left and taps the delete item that shows at its right end. */
	private static void swipeDelete(ListView list, int i) {
		View row = row(list, i);
		// y is the row's vertical middle in the list's coordinates.
		int y = row.getTop() + row.getHeight() / 2;
		// The drag runs 800 px leftwards, from 900 to 100, in two moves before lifting.
		touch(list, MotionEvent.ACTION_DOWN, 900, y);
		touch(list, MotionEvent.ACTION_MOVE, 600, y);
		touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		row(list, i);
		touch(list, MotionEvent.ACTION_DOWN, 1070, y);
		touch(list, MotionEvent.ACTION_UP, 1070, y);
	}

	/** The one download the app enqueued. */
	private static ShadowDownloadManager.ShadowRequest enqueued(Application app) {
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The count check comes first, so an empty cursor is never read.
		assertEquals(1, shadowOf(manager).getRequestCount());
		Cursor downloads = manager.query(new DownloadManager.Query());
		downloads.moveToFirst();
		// The id in the first cursor row selects the request; Shadow.extract returns it as a
		// ShadowRequest so its setters can be used.
		long id = downloads.getLong(downloads.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
		downloads.close();
		return Shadow.extract(shadowOf(manager).getRequest(id));
	}

	/** The system's end of a download: all bytes in, then the completion broadcast with its id. */
	private static void complete(Application app, ShadowDownloadManager.ShadowRequest request) {
		// Total and bytes-so-far both equal the file's length, so progress reads full; the status
		// is set before the broadcast so the receiver sees success.
		long size = new File(request.getDestination().getPath()).length();
		request.setTotalSize(size);
		request.setBytesSoFar(size);
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
	}

	private static void touch(View view, int action, float x, float y) {
		// Each event has a single pointer at the current uptime and is recycled once dispatched.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
