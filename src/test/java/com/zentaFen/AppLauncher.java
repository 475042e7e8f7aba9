/*
 * Drives one launch under Robolectric from a single test method. The activity is built and set up,
 * the main looper runs for a fixed time, show dumps the result, and the local server's recorded
 * requests are listed last. show and printTexts work on any activity, so a second screen started
 * by the first goes through the same dump.
 */
package com.zentaFen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a user opens it (README): runs the local server, sends the sticky connectivity broadcast as
 * the system does, launches an activity (HomeActivity, or the class named by -Dactivity=...), lets its requests
 * and messages finish, prints the texts of the visible views and saves a PNG of the screen under target/. Not part of the test run (its name does not end in Test).
 */
@Config(qualifiers = "w411dp-h820dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends ServerTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		String name = System.getProperty("activity", "com.zentaFen.activity.HomeActivity");
		// The activity property must name an Activity subclass on the test classpath;
		// Class.forName throws when the class is absent.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		// the system's part: the current connectivity broadcast is sticky, so the screen's receiver gets it on registering
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent()).setup();
		Activity activity = controller.get();
		// launch.wait, in milliseconds and 4000 by default, sets how long the looper runs.
		// waitUntil fails after 15 s, so values of 15000 or more fail the launch.
		long end = System.currentTimeMillis() + Long.getLong("launch.wait", 4000L);
		// The condition checks only the clock, so this idles the looper over and over for the
		// whole wait instead of stopping on some app state.
		waitUntil(() -> System.currentTimeMillis() > end);
		// let the pictures' fade-in and the first slide of the carousels run
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		show(activity);
		// a screen the start opened over it (the update screen when the server offers a newer version)
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Robolectric only records a started screen and does not run it, so it is built from the
		// same intent to be shown as well.
		if (next != null && next.getComponent() != null) {
			type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			show(Robolectric.buildActivity(type, next).setup().get());
		}
		System.out.println("== requests: " + server.received.size());
		// Lists every request the server received since it started, including those made while the
		// Application was created.
		for (stubs.LocalServer.Request r : server.received) {
			System.out.println("   " + r.method + " " + r.host + r.path);
		}
	}

	/** Prints the texts of the activity's visible views and saves its screen as target/screen-<class>.png. */
	private static void show(Activity activity) throws Exception {
		// android.R.id.content is the activity's content frame, so the window decor around it is
		// not in the picture.
		View content = activity.findViewById(android.R.id.content);
		System.out.println("== " + activity.getClass().getName());
		printTexts(content);
		// Falls back to 1080 by 1920 when the content was never laid out, because a bitmap cannot
		// be created with a zero size.
		int w = content.getWidth() > 0 ? content.getWidth() : 1080;
		int h = content.getHeight() > 0 ? content.getHeight() : 1920;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("launch.dir", "target"), "screen-" + activity.getClass().getSimpleName() + ".png");
		// Creates the output folder if needed; by default this is target under the working
		// directory.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and other TextView subclasses print too; empty texts are dropped.
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("   " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
