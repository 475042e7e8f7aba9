/*
 * Base for tests that talk to the local server. The main looper is paused, so work the app posts
 * runs only when a test idles it, which waitUntil does in a loop while background threads answer.
 * Each test takes the server LocalServerFirst started and stops it afterwards.
 */
package com.zentaFen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.LocalServer;

/** Runs each test with the local server in stubs/ as the app's proxy target, started before the app (LocalServerFirst). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ServerTestBase {
	protected LocalServer server;

	@Before
	public void takeServer() {
		// a device with its SD card, so the app's caches go to Robolectric's external folder, not the host's /data
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = LocalServerFirst.server;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The text of the latest CustomToast, or null when none was shown. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// Assumes the toast was built with a custom view that holds msgTV.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.msgTV)).getText().toString();
	}

	/** Runs the main looper until the condition holds (the app's threads answer on it), or fails after 15 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each round runs all due main-looper work, checks the condition and then sleeps 20 ms
			// so background threads can post more.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The check comes after the condition, so a condition that holds on the last round
			// still passes.
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt restores the flag and returns without the condition having held.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
