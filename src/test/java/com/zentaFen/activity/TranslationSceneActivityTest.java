/*
 * Drives the scene screen as the category screen really opens it, on a package installed from the
 * test server. One test checks the scene and phrase lists, then plays a phrase's clip through
 * Robolectric's shadow media player. It lets the clip end on the looper clock, hiding the voice
 * icon, and shows the old player is released when another clip starts. The other test builds a
 * transit sentence from countries picked on a separate screen, covering the grid's edit mode and
 * removal of a pick.
 */
package com.zentaFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.manager.TranslationPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class TranslationSceneActivityTest extends TranslationTestBase {

	/** The scene screen as the category screen opens it for its first category (C1). */
	private static Activity open() throws Exception {
		install("en", "2");
		// The intent comes from the category screen's click rather than being built by hand, so
		// its extras are exactly what that screen sends.
		ListView categories = (ListView) TranslationCategoryActivityTest.open("en").findViewById(R.id.translation_category_list);
		categories.performItemClick(row(categories, 0), 0, 0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(TranslationSceneActivity.class, intent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void playsThePhrasesAudioAndClearsTheIconWhenItEnds() throws Exception {
		Activity activity = open();
		assertEquals("英语翻译 - 租车取车", text(activity.findViewById(android.R.id.content), R.id.nav_title_tv));
		ListView scenes = (ListView) activity.findViewById(R.id.trans_scene_lv);
		assertEquals("柜台", text(row(scenes, 0), R.id.trans_scene_name));
		assertEquals("过境", text(row(scenes, 1), R.id.trans_scene_name));
		ListView phrases = (ListView) activity.findViewById(R.id.trans_video_lv);
		View phrase = row(phrases, 0);
		assertEquals("I have a reservation.", text(phrase, R.id.trans_target_lang));
		assertEquals("Sign here, please.", text(phrase, R.id.operat_target_lang_2));
		// The second phrase has no answer, so its whole answer block is hidden.
		assertEquals(View.GONE, row(phrases, 1).findViewById(R.id.trans_operat_layout).getVisibility());
		// a phrase with a single answer shows it alone
		assertEquals("Yes, you can.", text(row(phrases, 2), R.id.operat_target_lang_1));
		assertEquals("", text(row(phrases, 2), R.id.operat_target_lang_2));

		String audio = TranslationPackageManager.PACKAGE_PATH + "en/en_c1_s1_v1.mp3";
		assertTrue(new File(audio).isFile());
		// Registers a 300 ms duration with no preparation delay for this file, so the shadow
		// player can reach completion after 300 ms of looper time.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(300, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records each player's shadow as it is created, so the test can count players and inspect
		// the one the activity made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		phrase.findViewById(R.id.trans_play_video).performClick();
		// Runs the work posted to the main thread, so the start of playback and the icon change
		// have taken effect before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, row(phrases, 0).findViewById(R.id.trans_voice).getVisibility());
		assertEquals(1, players.size());
		assertEquals(DataSource.toDataSource(audio), players.get(0).getDataSource());
		assertTrue(players.get(0).isReallyPlaying());

		// Advancing 400 ms passes the 300 ms duration, so the shadow signals completion, playback
		// stops and the icon is hidden again.
		ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(players.get(0).isReallyPlaying());
		assertEquals(View.GONE, row(phrases, 0).findViewById(R.id.trans_voice).getVisibility());

		// the finished player is released when the next clip is played
		row(phrases, 0).findViewById(R.id.trans_play_video).performClick();
		// The second click makes a second player, and the first is left in END, the state a
		// released player ends in.
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void transitSentenceFromPickedCountries() throws Exception {
		Activity activity = open();
		ListView scenes = (ListView) activity.findViewById(R.id.trans_scene_lv);
		// Position 1 is the "过境" scene, which brings up the transit layout.
		scenes.performItemClick(row(scenes, 1), 1, 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.trans_transit_layout).getVisibility());
		TextView edit = (TextView) activity.findViewById(R.id.trans_edit_country);
		Button generate = (Button) activity.findViewById(R.id.transit_generate_btn);
		// With no country picked yet, the generate button is not clickable.
		assertFalse(generate.isClickable());
		GridView grid = (GridView) activity.findViewById(R.id.trans_country_grid);

		pick(activity, grid, "意大利");
		pick(activity, grid, "法国");
		pick(activity, grid, "瑞士");
		// Three picks plus the trailing "+" cell make four cells, and picks keep their order, so
		// "法国" is second.
		assertEquals(4, grid.getCount());
		assertEquals("法国", text(row(grid, 1), R.id.transit_country_tv));

		// Edit mode relabels the button and shows a remove mark on each picked country, but not on
		// the "+" cell.
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.transit_cancel_seleted).getVisibility());
		assertEquals(View.GONE, row(grid, 3).findViewById(R.id.transit_cancel_seleted).getVisibility());
		// Removing the first pick ("意大利") and leaving edit mode leaves two countries plus "+",
		// which is three cells.
		row(grid, 0).findViewById(R.id.transit_cancel_seleted).performClick();
		edit.performClick();
		assertEquals("编辑", edit.getText().toString());
		assertEquals(3, grid.getCount());

		assertTrue(generate.isClickable());
		generate.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.trnasit_result_layout).getVisibility());
		// The sentence names the remaining picks in grid order, in both languages.
		assertEquals("我将途经法国、瑞士前往目的地。", text(activity.findViewById(android.R.id.content), R.id.transit_original_lang));
		assertEquals("I will transit through France,Switzerland, to my destination.",
				text(activity.findViewById(android.R.id.content), R.id.transit_target_lang));
	}

	/** "+" opens the picker; the picked country comes back as the result. */
	private static void pick(Activity activity, GridView grid, String country) {
		// The "+" cell is always last, so its position is count - 1; with one pick in place that
		// is position 1.
		grid.performItemClick(row(grid, grid.getCount() - 1), grid.getCount() - 1, 0);
		// The picker is started for a result but not actually run, so the test builds it from the
		// captured intent.
		Intent pickIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SelectEuropeCountryActivity.class.getName(), pickIntent.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(SelectEuropeCountryActivity.class, pickIntent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.select_country_list);
		assertEquals(3, list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			if (country.equals(list.getItemAtPosition(i))) {
				list.performItemClick(row(list, i), i, i);
			}
		}
		assertTrue(picker.isFinishing());
		// Picking finishes the picker, and its result code and intent are delivered back by hand,
		// as the system would on return.
		shadowOf(activity).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
