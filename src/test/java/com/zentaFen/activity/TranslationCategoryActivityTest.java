/*
 * Checks the translation category screen against a package installed from the local test server.
 * The screen lists the package's categories in order, and a tap hands the chosen category on to
 * the scene screen. A package whose data file no longer parses closes the screen and sets the
 * stored version back to "0". The scene test reuses the static open helper to reach this screen
 * the same way.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.manager.TranslationPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TranslationCategoryActivityTest extends TranslationTestBase {

	/**
	 * Builds the activity through its full lifecycle, since setup runs create, start and resume.
	 * The language goes under the "languageType" extra, while the scene screen is handed
	 * "language_type", as asserted below.
	 */
	static Activity open(String languageType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslationCategoryActivity.class).putExtra("languageType", languageType);
		return Robolectric.buildActivity(TranslationCategoryActivity.class, intent).setup().get();
	}

	@Test
	public void listsThePackagesCategoriesAndABrokenPackageResets() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		install("en", "2");
		Activity activity = open("en");
		ListView list = (ListView) activity.findViewById(R.id.translation_category_list);
		assertEquals(2, list.getCount());
		assertEquals("租车取车", ((TextView) row(list, 0).findViewById(R.id.category_name_tv)).getText().toString());
		assertEquals("加油", ((TextView) row(list, 1).findViewById(R.id.category_name_tv)).getText().toString());

		// Position 1 is the second row, so the category passed on is C2, not the first one.
		list.performItemClick(row(list, 1), 1, 1);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TranslationSceneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("en", next.getStringExtra("language_type"));
		assertEquals("英语", next.getStringExtra("language"));
		assertEquals("C2", new JSONObject(next.getStringExtra("json")).getString("category_id"));

		// Cuts data.json down to a JSON fragment that cannot parse, so the next open fails to read
		// the package and resets its version.
		Files.write(new File(TranslationPackageManager.PACKAGE_PATH, "en/data.json").toPath(), "{\"categ".getBytes(StandardCharsets.UTF_8));
		Activity broken = open("en");
		assertTrue(broken.isFinishing());
		assertEquals("0", TranslationPackageManager.checkLocalVersion(app, "en"));
	}
}
