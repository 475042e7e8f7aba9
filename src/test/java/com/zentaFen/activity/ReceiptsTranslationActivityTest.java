package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentaFen.R;
import com.zentaFen.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** J8: the receipt browser loads the ticket list and switches companies by country. */
@Config(shadows = ReceiptTestSupport.ReusingBitmapFactory.class)
public class ReceiptsTranslationActivityTest extends ServerTestBase {

	@Test
	public void listsCountriesAndTheSelectedCountrysCompaniesWithIcons() {
		TranslateUtilActivity menu = Robolectric.buildActivity(TranslateUtilActivity.class).setup().get();
		menu.findViewById(R.id.receipt_translate).performClick();
		ReceiptsTranslationActivity activity = Robolectric.buildActivity(ReceiptsTranslationActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		ReceiptTestSupport.showWindow(activity);
		RecyclerView countries = activity.findViewById(R.id.country_list);
		RecyclerView companies = activity.findViewById(R.id.company_list);

		waitUntil(() -> countries.getChildCount() == 2 && companies.getChildCount() == 2);
		assertEquals(1, server.requests("/api/translation/get_ticket_list.php").size());
		assertEquals("美国", country(countries, 0).getText().toString());
		assertEquals("德国", country(countries, 1).getText().toString());
		assertTrue(isSelected(activity, country(countries, 0)));
		assertFalse(isSelected(activity, country(countries, 1)));
		// the icons come from the local server through Fresco
		waitUntil(() -> icon(companies, 0).getHierarchy().hasImage() && icon(companies, 1).getHierarchy().hasImage());
		assertEquals(1, server.requests("/receipt/icon/us_hertz.png").size());
		assertEquals(1, server.requests("/receipt/icon/us_avis.png").size());

		countries.getChildAt(1).performClick();
		waitUntil(() -> companies.getChildCount() == 1 && icon(companies, 0).getHierarchy().hasImage());
		assertEquals(1, server.requests("/receipt/icon/de_sixt.png").size());
		assertTrue(isSelected(activity, country(countries, 1)));
		assertFalse(isSelected(activity, country(countries, 0)));
	}

	private static TextView country(RecyclerView list, int i) {
		return list.getChildAt(i).findViewById(R.id.receipt_country_tv);
	}

	private static SimpleDraweeView icon(RecyclerView list, int i) {
		return list.getChildAt(i).findViewById(R.id.receipt_company_img);
	}

	private static boolean isSelected(ReceiptsTranslationActivity activity, TextView chip) {
		return ((GradientDrawable) chip.getBackground()).getColor().getDefaultColor()
				== activity.getResources().getColor(R.color.receipt_country_selected);
	}
}
