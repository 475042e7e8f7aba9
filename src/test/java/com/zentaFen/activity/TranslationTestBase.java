/*
 * Gives the translation tests one external storage folder and empties its "zentaFen" directory
 * before each test. Packages are installed the way a finished download leaves them: the zip is
 * fetched from the test server, unpacked into the package path and deleted, and then the version
 * is recorded. row lays a list out at a fixed screen size so its children exist before a test
 * reads or clicks them. The nested shadow lets a download request target the app's own public
 * directory.
 */
package com.zentaFen.activity;

import android.app.DownloadManager;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;

import com.zentaFen.ServerTestBase;
import com.zentaFen.manager.TranslationPackageManager;
import com.zentaFen.utils.ZIPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Path;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

/** Shared set-up of the translation tests: one external storage root, as on a device. */
@Config(shadows = TranslationTestBase.LegacyStorageRequest.class)
public abstract class TranslationTestBase extends ServerTestBase {

	/**
	 * Robolectric's request refuses a non-standard public dir ("zentaFen") on every SDK from 29; the
	 * framework allows it for an app with legacy external storage (targetSdk 28), creating the dir.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
		/**
		 * The real Request behind this shadow; it is returned so the builder-style call chain
		 * keeps working.
		 */
		@RealObject
		DownloadManager.Request request;

		@Implementation
		@Override
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			File file = Environment.getExternalStoragePublicDirectory(dirType);
			// Creates the folder before setting the destination, so it exists just as it would
			// after the framework call.
			file.mkdirs();
			setDestinationFromBase(file, subPath);
			return request;
		}
	}

	@Before
	public void oneExternalStorage() {
		// getExternalStorageDirectory and getExternalStoragePublicDirectory are one folder on a device
		Path root = new File(TranslationPackageManager.PACKAGE_PATH).getParentFile().getParentFile().toPath();
		ShadowEnvironment.setExternalStorageDirectory(root);
		ShadowEnvironment.setExternalStoragePublicDirectory(root);
		// Removing the zentaFen folder clears packages and versions left by earlier tests, so each
		// test starts with nothing installed.
		delete(root.resolve("zentaFen").toFile());
	}

	/**
	 * Works depth-first, removing children before their folder, because File.delete fails on a
	 * directory that is not empty. For a plain file or a missing path, listFiles returns null and
	 * only the final delete runs.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	/** Fetches url into file (what the system's downloader does). */
	static void fetch(String url, File file) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// The parent folder has to exist before the stream opens, since FileOutputStream does not
		// create directories.
		file.getParentFile().mkdirs();
		// Both streams are closed even if the copy fails, and an HTTP error surfaces as an
		// IOException from getInputStream.
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
		}
	}

	/** A package installed as a finished download leaves it: unpacked and its version kept. */
	static void install(String type, String version) throws Exception {
		String zip = TranslationPackageManager.PACKAGE_PATH + type + "_audio.zip";
		fetch("http://w.carhire.example/translation/package/" + type + "_audio.zip", new File(zip));
		ZIPUtils.unZip(zip, TranslationPackageManager.PACKAGE_PATH);
		new File(zip).delete();
		// The version is stored last, so a failed fetch or unzip throws before any version is
		// recorded.
		TranslationPackageManager.setLocalVersion(RuntimeEnvironment.getApplication(), type, version);
	}

	/** Lays the list out as the screen would and returns its i-th row. */
	static View row(AbsListView list, int i) {
		// Until the list is measured and laid out it has no child views, and getChildAt would
		// return null.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		// getChildAt counts from the first visible row, so subtracting that position turns an
		// adapter position into a child index; a row off screen gives null.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}
}
