/*
 * Clicks every topic on the problems screen and checks that each one opens the in-app browser at
 * its page, then that the back arrow returns home and finishes the screen.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentaFen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonProblemActivityTest {

	@Test
	public void eachTopicOpensItsPageAndBackGoesHome() {
		CommonProblemActivity activity = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
		// topics and pages are parallel arrays: entry i of one must match entry i of the other.
		int[] topics = { R.id.renting_process, R.id.required_documentation, R.id.vehicle_introduction,
				R.id.insurance_explain, R.id.guide, R.id.chinese_gps, R.id.super_insurance, R.id.sale_wifi,
				R.id.air_insurance };
		String[] pages = { "faq_html.php?faq_id=10002&", "faq_html.php?sourse", "faq_html.php?faq_id=10004&",
				"faq_html.php?faq_id=10003&", "simple.php?", "free.php?", "insurance/?", "wifi/?", "aviation/?" };
		for (int i = 0; i < topics.length; i++) {
			activity.findViewById(topics[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each round sees only the
			// intent from its own click.
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(MBrowserActivity.class.getName(), page.getComponent().getClassName());
			// Only the start of the URL is compared, so parameters after the page prefix do not
			// matter; the URL is used as the failure message.
			assertTrue(page.getStringExtra("url"), page.getStringExtra("url")
					.startsWith("http://m.carhire.example/w/" + pages[i]));
		}

		activity.findViewById(R.id.return_iv).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
