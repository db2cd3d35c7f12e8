/*
 * Checks the score features under Robolectric. Each test seeds rows through
 * ScoreStore.insertScore, then reads them back through the store, through the ScoreActivity and
 * ScoreDetailActivity views, or by solving a puzzle in SlidePuzzleActivity. Intents started by the
 * score screen are fed to the detail screen, and the detail's result code is handed back, so the
 * round trip between both screens is traced.
 */
package com.fendario.game.puzzle.picture3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendario.game.puzzle.picture3.PhotoPuzzleApplication;
import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.model.PhotoInfo;
import com.fendario.game.puzzle.picture3.storage.ScoreStore;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of the scores: the bundled database, the score store, the score screens and a solved
 * puzzle's score.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
	/**
	 * Application the store is opened through, set anew before each test.
	 */
	private PhotoPuzzleApplication app;

	@Before
	public void setUp() throws Exception {
		Play.freshApp();
		app = (PhotoPuzzleApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Stores one score row and fails the test if insertScore returns false. The level goes in
	 * credit, the shown time in thumbnail, the milliseconds in fullImage, the moves in title and
	 * the hint flag as "true" or "false" in artist, and the tests read them back from these same
	 * fields.
	 */
	private void score(String level, String time, long millis, int moves, boolean hint) {
		PhotoInfo score = new PhotoInfo();
		score.setCredit(level);
		score.setThumbnail(time);
		score.setFullImage(String.valueOf(millis));
		score.setTitle(String.valueOf(moves));
		score.setArtist(String.valueOf(hint));
		assertTrue(ScoreStore.insertScore(app, score));
	}

	@Test
	public void bundledDatabaseIsCopiedWhereTheHelperOpensItOnce() {
		// The database file must already sit at the app's database path before any score is
		// written.
		File copy = app.getDatabasePath("photopuzzle3.db");
		assertTrue(copy.exists());
		score("easy_level", "00:09", 9000, 12, false);

		// A second onCreate must leave the existing copy alone, so the one stored row survives.
		app.onCreate();

		assertEquals(1, ScoreStore.getScores(app, "easy_level").size());
		assertTrue(copy.delete());
		// With the file deleted, onCreate copies the bundled database in again.
		app.onCreate();
		assertTrue(copy.exists());
	}

	@Test
	public void storeListsBestAndDeletesPerLevel() {
		score("easy_level", "00:05", 5000, 20, false);
		score("easy_level", "00:03", 3000, 15, true);
		score("easy_level", "00:04", 4000, 18, false);
		score("hard_level", "01:40", 100000, 90, false);

		ArrayList easy = ScoreStore.getScores(app, "easy_level");
		assertEquals(3, easy.size());
		// The best is the smallest millisecond value, 3000, not the first or the last row
		// inserted.
		assertEquals("3000", ScoreStore.getBestScore(app, "easy_level").getFullImage());
		// Rows come back in insertion order (5000, 3000, 4000), so the best sits at index 1.
		assertEquals(1, ScoreStore.getTopScoreValue(easy));
		assertNull(ScoreStore.getBestScore(app, "medium_levelD"));

		assertTrue(ScoreStore.deleteScores(app, "easy_level"));
		// A level with no rows yields null rather than an empty list, and a second delete finds
		// nothing, so it returns false.
		assertNull(ScoreStore.getScores(app, "easy_level"));
		assertFalse(ScoreStore.deleteScores(app, "easy_level"));
		// Deleting is per level, so the hard row stays.
		assertEquals(1, ScoreStore.getScores(app, "hard_level").size());
	}

	@Test
	public void scoreScreenShowsEachLevelsBestAndHidesAnEmptyLevel() {
		score("easy_level", "00:07", 7000, 30, false);
		score("easy_level", "00:05", 5000, 25, false);
		score("hard_level", "02:00", 120000, 99, true);

		ScoreActivity scores = Robolectric.setupActivity(ScoreActivity.class);

		TextView easy = scores.findViewById(R.id.easy_highscore_textview);
		// The easy label shows the best time text, 00:05, even though 00:07 was stored first.
		assertEquals("High Score: 00:05", easy.getText().toString());
		// Medium has no rows, so its label is hidden.
		assertEquals(View.GONE, scores.findViewById(R.id.medium_highscore_textview).getVisibility());
		assertEquals("High Score: 02:00", ((TextView) scores.findViewById(R.id.hard_highscore_textview)).getText().toString());
	}

	@Test
	public void scoreListHighlightsTheBestAndItsResetReloadsTheScoreScreen() {
		score("easy_level", "00:07", 7000, 30, false);
		score("easy_level", "00:05", 5000, 25, true);
		ScoreActivity scores = Robolectric.setupActivity(ScoreActivity.class);
		scores.findViewById(R.id.easy_level_layout).performClick();
		Intent open = shadowOf(scores).getNextStartedActivityForResult().intent;
		// The easy row opens the detail screen for a result, with level extra 3.
		assertEquals(3, open.getIntExtra("extra_level", 0));

		ScoreDetailActivity detail = Robolectric.buildActivity(ScoreDetailActivity.class, open).setup().get();
		ListView list = detail.findViewById(R.id.list_view);
		assertEquals(2, list.getChildCount());
		// The second row is 00:05, numbered 2 because numbering starts at 1. As the best row, it
		// alone gets a GradientDrawable background, and its hint flag true shows as Yes.
		View best = list.getChildAt(1);
		assertEquals("2", ((TextView) best.findViewById(R.id.no_textview)).getText().toString());
		assertEquals("00:05", ((TextView) best.findViewById(R.id.time_textview)).getText().toString());
		assertEquals("25", ((TextView) best.findViewById(R.id.moves_textview)).getText().toString());
		assertEquals("Yes", ((TextView) best.findViewById(R.id.helptaken_textview)).getText().toString());
		assertEquals("No", ((TextView) list.getChildAt(0).findViewById(R.id.helptaken_textview)).getText().toString());
		assertTrue(best.getBackground() instanceof GradientDrawable);
		assertFalse(list.getChildAt(0).getBackground() instanceof GradientDrawable);

		// Reset clears the level's rows and finishes the detail screen.
		detail.findViewById(R.id.reset_button).performClick();
		assertTrue(detail.isFinishing());
		assertNull(ScoreStore.getScores(app, "easy_level"));
		// The detail's result code goes back to the score screen, which, checked after Play.idle,
		// hides the emptied easy label.
		shadowOf(scores).receiveResult(open, shadowOf(detail).getResultCode(), null);
		Play.idle(0);
		assertEquals(View.GONE, scores.findViewById(R.id.easy_highscore_textview).getVisibility());
	}

	@Test
	public void emptyScoreListShowsItsMessageAndOkCloses() {
		// Level extra 4 is titled Medium Level, and with no rows the message shows in place of the
		// list.
		Intent open = new Intent(app, ScoreDetailActivity.class).putExtra("extra_level", 4);
		ScoreDetailActivity detail = Robolectric.buildActivity(ScoreDetailActivity.class, open).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.no_scorefound_textview).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.list_view).getVisibility());
		assertEquals("Medium Level", ((TextView) detail.findViewById(R.id.title)).getText().toString());

		Intent filled = new Intent(app, ScoreDetailActivity.class).putExtra("extra_level", 5);
		score("hard_level", "02:00", 120000, 99, true);
		ScoreDetailActivity hard = Robolectric.buildActivity(ScoreDetailActivity.class, filled).setup().get();
		// OK only closes the screen, with RESULT_CANCELED, even when rows exist.
		hard.findViewById(R.id.ok_button).performClick();
		assertTrue(hard.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(hard).getResultCode());
	}

	@Test
	public void solvedPuzzleSavesItsScoreAndIsHighOnlyWhenBest() {
		score("easy_level", "00:30", 30000, 40, false);
		// A one-move board timed at 12000 ms beats the stored 30000 ms. It is saved after the
		// seeded row as 00:12 with one move and hint false, and a High Score toast shows.
		SlidePuzzleActivity puzzle = Play.puzzle(Play.oneMoveBoard(12000)).get();
		Play.drag(puzzle, 8, 7, 0.8f);

		ArrayList saved = ScoreStore.getScores(app, "easy_level");
		assertEquals(2, saved.size());
		PhotoInfo mine = (PhotoInfo) saved.get(1);
		assertEquals("00:12", mine.getThumbnail());
		// The stored milliseconds may run past 12000, so only a lower bound is checked.
		assertTrue(Long.parseLong(mine.getFullImage()) >= 12000);
		assertEquals("1", mine.getTitle());
		assertEquals("false", mine.getArtist());
		assertEquals("High Score", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// At 45000 ms this run is slower than the best, 12000. It is still saved, making three
		// rows, but no toast appears.
		SlidePuzzleActivity slower = Play.puzzle(Play.oneMoveBoard(45000)).get();
		Play.drag(slower, 8, 7, 0.8f);
		assertEquals(3, ScoreStore.getScores(app, "easy_level").size());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
