/*
 * Follows the home screen's shortcut to TranslateUtilActivity and checks that each of its three
 * entries starts the expected screen. Each target is read back from the intent the click leaves
 * with Robolectric.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zentaFen.R;
import com.zentaFen.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TranslateUtilActivityTest extends ServerTestBase {

	@Test
	public void homeShortcutOpensTheMenuWhoseEntriesOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_carlicense_translate).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(TranslateUtilActivity.class.getName(), intent.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(TranslateUtilActivity.class, intent).setup().get();

		// getNextStartedActivity consumes each click's intent, so every check reads only the
		// intent from the click just before it.
		menu.findViewById(R.id.talk_translate).performClick();
		assertEquals(TranslationActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.receipt_translate).performClick();
		assertEquals(ReceiptsTranslationActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.carlicense_translate).performClick();
		Intent licence = shadowOf(menu).getNextStartedActivity();
		assertEquals(MBrowserActivity.class.getName(), licence.getComponent().getClassName());
		// The licence entry opens a web page whose URL ends in an empty _version value.
		assertEquals("http://m.carhire.example/w/jiazhao/?sourse=android&terminal_type=5&_version=", licence.getStringExtra("url"));
	}
}
