/*
 * Plays the puzzle screen through Play. Each test builds SlidePuzzleActivity from the stored
 * settings or from a saved one-move board, drags tiles, clicks the tab bar views and advances the
 * main looper. It then reads the board as an array of tile numbers, with -1 for the empty cell.
 * Play.freshApp runs before each test so that the score database helper singleton and the
 * AsyncTask executor do not carry over from one test to the next. The tests check timer text, move
 * count, tab icons, stored preferences, stored scores, dialogs and started intents.
 */
package com.fendario.game.puzzle.picture3.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.model.PhotoInfo;
import com.fendario.game.puzzle.picture3.storage.ScoreStore;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs of the puzzle screen, driven as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		// Must run before any activity is built, so the score database is opened fresh and score
		// loads run on the calling thread.
		Play.freshApp();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Copies the board, so it can be compared after later moves; -1 marks the empty (null) cell
	 * and cannot clash with a home cell index.
	 */
	private static int[] numbers(TileView view) {
		Tile[] tiles = view.getTiles();
		int[] numbers = new int[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			numbers[i] = tiles[i] == null ? -1 : tiles[i].number;
		}
		return numbers;
	}

	/** A cell next to the empty one, in its row when it has a left or right neighbour. */
	private static int neighbour(TileView view) {
		int n = (int) Math.sqrt(view.getTiles().length);
		int empty = Play.empty(view);
		// Picks the right neighbour unless the empty cell is in the last column, in which case it
		// picks the left one. For n=3, empty cell 5 gives 4 and empty cell 4 gives 5. The result
		// is always in the same row, so a horizontal drag or a DPAD left or right press reaches
		// it.
		return empty % n == n - 1 ? empty - 1 : empty + 1;
	}

	private static String text(SlidePuzzleActivity puzzle, int id) {
		return ((TextView) puzzle.findViewById(id)).getText().toString();
	}

	private static int icon(SlidePuzzleActivity puzzle, int id) {
		// Robolectric records which resource a drawable was created from, so icons can be compared
		// by resource id.
		return shadowOf(((ImageView) puzzle.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	private static void click(SlidePuzzleActivity puzzle, int id) {
		puzzle.findViewById(id).performClick();
		// Idling for 0 ms runs the tasks the click posted that are already due, before the test
		// reads the screen.
		Play.idle(0);
	}

	@Test
	public void newGameUsesStoredSizeAndEmptyCell() {
		// Level 4 means a 4x4 board of 16 cells. Empty location 0 ("First") leaves tile number 0
		// out, so no cell holds 0.
		SettingsPrefs.saveDifficultyLevel(app, 4);
		SettingsPrefs.saveEmptyLocation(app, 0);
		SlidePuzzleActivity puzzle = Play.puzzle(null).get();

		int[] tiles = numbers(puzzle.tileView);
		assertEquals(16, tiles.length);
		assertEquals(-1, tiles[Play.empty(puzzle.tileView)]);
		for (int number : tiles) {
			assertNotEquals(0, number);
		}
		// On a fresh game the board is not revealed, there are no moves, undo is disabled in both
		// its clickability and its icon, and at photo 0 the previous-photo tab is hidden.
		assertFalse(puzzle.tileView.isRevealed());
		assertEquals("Medium Level", text(puzzle, R.id.title_textview));
		assertEquals("0", text(puzzle, R.id.moves_textview));
		assertFalse(puzzle.findViewById(R.id.tabs_bar2_view2).isClickable());
		assertEquals(R.drawable.ic_action_undo_disabled, icon(puzzle, R.id.undo_imageview));
		assertEquals(View.INVISIBLE, puzzle.findViewById(R.id.tabs_bar_view1).getVisibility());
		assertEquals(View.VISIBLE, puzzle.findViewById(R.id.tabs_bar_view2).getVisibility());
		// The timer ticks only because Play.puzzle made the window visible; 2000 ms of looper time
		// then reads "00:02".
		Play.idle(2000);
		assertEquals("00:02", text(puzzle, R.id.timer_view));

		// Level 3 with Last leaves out tile 8, the highest number on a 3x3 board.
		SettingsPrefs.saveDifficultyLevel(app, 3);
		SettingsPrefs.saveEmptyLocation(app, 1);
		for (int number : numbers(Play.puzzle(null).get().tileView)) {
			assertNotEquals(8, number);
		}
	}

	@Test
	public void dragPastHalfATileSlidesItAndShorterSnapsBack() throws Exception {
		SlidePuzzleActivity puzzle = Play.puzzle(null).get();
		int empty = Play.empty(puzzle.tileView);
		int from = neighbour(puzzle.tileView);
		int[] before = numbers(puzzle.tileView);

		// A drag of 0.3 of a tile is less than half, so the tile snaps back: the board and the
		// move count stay the same.
		Play.drag(puzzle, from, empty, 0.3f);
		assertArrayEquals(before, numbers(puzzle.tileView));
		assertEquals("0", text(puzzle, R.id.moves_textview));

		// A drag of 0.8 is past half, so the tile moves into the empty cell and its old cell
		// becomes empty. The count goes to 1, undo is enabled, the click sound plays and the
		// device vibrates for 75 ms, since vibration defaults to on.
		Play.drag(puzzle, from, empty, 0.8f);
		assertEquals(before[from], numbers(puzzle.tileView)[empty]);
		assertEquals(from, Play.empty(puzzle.tileView));
		assertEquals("1", text(puzzle, R.id.moves_textview));
		assertTrue(puzzle.findViewById(R.id.tabs_bar2_view2).isClickable());
		assertEquals(R.drawable.ic_action_undo, icon(puzzle, R.id.undo_imageview));
		// soundPool is private, so it is read by reflection.
		Field sounds = SlidePuzzleActivity.class.getDeclaredField("soundPool");
		sounds.setAccessible(true);
		assertTrue(shadowOf((SoundPool) sounds.get(puzzle)).wasResourcePlayed(R.raw.click));
		assertEquals(75, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void dpadSlidesTheEmptyCellsNeighbourIn() {
		SlidePuzzleActivity puzzle = Play.puzzle(null).get();
		int empty = Play.empty(puzzle.tileView);
		int from = neighbour(puzzle.tileView);
		int number = numbers(puzzle.tileView)[from];
		// Because the neighbour shares the empty cell's row, a neighbour to the right is moved in
		// with DPAD left, and one to the left with DPAD right.
		int key = from > empty ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;

		assertTrue(puzzle.tileView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));

		assertEquals(number, numbers(puzzle.tileView)[empty]);
		assertEquals(from, Play.empty(puzzle.tileView));
	}

	@Test
	public void undoBringsBackTheBoardBeforeTheLastMove() {
		SlidePuzzleActivity puzzle = Play.puzzle(null).get();
		int[] start = numbers(puzzle.tileView);
		Play.drag(puzzle, neighbour(puzzle.tileView), Play.empty(puzzle.tileView), 0.8f);
		int[] afterOne = numbers(puzzle.tileView);
		Play.drag(puzzle, neighbour(puzzle.tileView), Play.empty(puzzle.tileView), 0.8f);
		assertEquals("2", text(puzzle, R.id.moves_textview));

		// Each undo restores one earlier board and takes one off the count; once both moves are
		// undone, undo is disabled again.
		click(puzzle, R.id.tabs_bar2_view2);
		assertArrayEquals(afterOne, numbers(puzzle.tileView));
		assertEquals("1", text(puzzle, R.id.moves_textview));
		click(puzzle, R.id.tabs_bar2_view2);
		assertArrayEquals(start, numbers(puzzle.tileView));
		assertEquals("0", text(puzzle, R.id.moves_textview));
		assertFalse(puzzle.findViewById(R.id.tabs_bar2_view2).isClickable());
	}

	@Test
	public void pauseStopsTimeAndTouchesAndPlayResumes() {
		ActivityController<SlidePuzzleActivity> controller = Play.puzzle(null);
		SlidePuzzleActivity puzzle = controller.get();
		Play.idle(3000);
		// Pauses after 3 s of play. While paused, drags are ignored and the timer stays frozen,
		// even across an activity pause and resume.
		click(puzzle, R.id.tabs_bar2_view1);
		assertEquals(R.drawable.ic_action_playback_play, icon(puzzle, R.id.play_pause_imageview));
		String paused = text(puzzle, R.id.timer_view);
		int[] board = numbers(puzzle.tileView);
		Play.drag(puzzle, neighbour(puzzle.tileView), Play.empty(puzzle.tileView), 0.8f);
		Play.idle(5000);
		assertEquals(paused, text(puzzle, R.id.timer_view));
		assertArrayEquals(board, numbers(puzzle.tileView));
		controller.pause().resume();
		Play.idle(1000);
		assertEquals(paused, text(puzzle, R.id.timer_view));

		click(puzzle, R.id.tabs_bar2_view1);
		assertEquals(R.drawable.ic_action_playback_pause, icon(puzzle, R.id.play_pause_imageview));
		// After play resumes, 2 more seconds give "00:05": 3 s before the pause plus 2 s after it.
		Play.idle(2000);
		assertEquals("00:05", text(puzzle, R.id.timer_view));
	}

	@Test
	public void restartPlaysTheSameShuffleAgain() {
		SlidePuzzleActivity puzzle = Play.puzzle(null).get();
		int[] start = numbers(puzzle.tileView);
		Play.drag(puzzle, neighbour(puzzle.tileView), Play.empty(puzzle.tileView), 0.8f);

		// Restart brings back the exact shuffle this game started with and sets the move count to
		// 0.
		click(puzzle, R.id.tabs_bar_view3);

		assertArrayEquals(start, numbers(puzzle.tileView));
		assertEquals("0", text(puzzle, R.id.moves_textview));
	}

	@Test
	public void nextAndPreviousStartAnotherPhotoAndStoreIt() {
		// Starts at photo 1. Next stores 2 and starts fresh with 0 moves; two presses of Previous
		// go 2 to 1 to 0, and at 0 the previous tab hides.
		SettingsPrefs.savePhotoPosition(app, 1);
		SlidePuzzleActivity puzzle = Play.puzzle(null).get();
		Play.drag(puzzle, neighbour(puzzle.tileView), Play.empty(puzzle.tileView), 0.8f);

		click(puzzle, R.id.tabs_bar_view2);
		assertEquals(2, SettingsPrefs.getPhotoPosition(app));
		assertEquals("0", text(puzzle, R.id.moves_textview));

		click(puzzle, R.id.tabs_bar_view1);
		click(puzzle, R.id.tabs_bar_view1);
		assertEquals(0, SettingsPrefs.getPhotoPosition(app));
		assertEquals(View.INVISIBLE, puzzle.findViewById(R.id.tabs_bar_view1).getVisibility());
	}

	@Test
	public void nextAfterAWinStoresThePhotoItMovesTo() {
		ActivityController<SlidePuzzleActivity> controller = Play.puzzle(Play.oneMoveBoard(12000));
		// The winning move is followed by Next; the activity pause and resume then checks that
		// photoIndex stays at 1 and that the previous tab is shown.
		Play.drag(controller.get(), 8, 7, 0.8f);
		click(controller.get(), R.id.tabs_bar_view2);

		controller.pause().resume();
		assertEquals(1, controller.get().photoIndex);
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tabs_bar_view1).getVisibility());
	}

	@Test
	public void hintShowsNumbersAndMarksTheScore() {
		SlidePuzzleActivity puzzle = Play.puzzle(Play.oneMoveBoard(5000)).get();
		// The hint starts off. The first tap shows numbers and stores the setting; the second tap
		// hides them.
		assertEquals(R.drawable.checkbox_unchecked, icon(puzzle, R.id.tabs_bar5_checkbox));

		click(puzzle, R.id.tabs_bar_view5);
		assertTrue(puzzle.tileView.showNumbers);
		assertTrue(SettingsPrefs.isShowHintEnabled(app));
		assertEquals(R.drawable.checkbox_checked, icon(puzzle, R.id.tabs_bar5_checkbox));
		click(puzzle, R.id.tabs_bar_view5);
		assertFalse(puzzle.tileView.showNumbers);

		// The winning score still records the string "true" in its artist field, because hints
		// were shown during the game even though they were off again at the win.
		Play.drag(puzzle, 8, 7, 0.8f);
		assertEquals("true", ((PhotoInfo) ScoreStore.getScores(app, "easy_level").get(0)).getArtist());
	}

	@Test
	public void settingsTabOpensSettingsForARunningGame() {
		SlidePuzzleActivity puzzle = Play.puzzle(null).get();
		click(puzzle, R.id.tabs_bar_view4);
		// The settings tab must pass game_running, so that a difficulty change there asks for
		// confirmation and broadcasts.
		Intent settings = shadowOf(puzzle).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue(settings.getBooleanExtra("game_running", false));
	}

	@Test
	public void solvingShowsThePhotoThenTheWinDialog() {
		SettingsPrefs.saveVibrateStatus(app, true);
		SlidePuzzleActivity puzzle = Play.puzzle(Play.oneMoveBoard(12000)).get();
		// Drag 8 to 7 moves tile 7 from the last cell into empty cell 7 and completes the board.
		Play.drag(puzzle, 8, 7, 0.8f);

		// At the win the photo is revealed, the complete image shows, one easy score is stored and
		// the device vibrates, but no dialog appears yet.
		assertTrue(puzzle.tileView.isRevealed());
		assertEquals(View.VISIBLE, puzzle.completeImage.getVisibility());
		assertNotNull(((ImageView) puzzle.completeImage).getDrawable());
		assertEquals(1, ScoreStore.getScores(app, "easy_level").size());
		assertEquals(75, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertNull(ShadowDialog.getLatestDialog());

		// After 4.5 s the win dialog shows: 1 move, and "00:12" from the saved 12000 ms. OK
		// finishes the activity.
		Play.idle(4500);
		Dialog win = ShadowDialog.getLatestDialog();
		assertTrue(win.isShowing());
		assertEquals("You Win!", ((TextView) win.findViewById(R.id.title_textview)).getText().toString());
		assertEquals("Congratulations! You solved it in 1 moves and 00:12 time",
				((TextView) win.findViewById(R.id.message_textview)).getText().toString());

		win.findViewById(R.id.ok_button).performClick();
		assertTrue(puzzle.isFinishing());
	}

	@Test
	public void winOnTheLastPhotoHasOnlyOkWhichOpensSettingsWhenOffline() {
		// Photo 4 is the last of five, so the win dialog hides Cancel.
		SettingsPrefs.savePhotoPosition(app, 4);
		SlidePuzzleActivity puzzle = Play.puzzle(Play.oneMoveBoard(12000)).get();
		Play.drag(puzzle, 8, 7, 0.8f);
		Play.idle(4500);
		Dialog win = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, win.findViewById(R.id.cancel_button).getVisibility());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// Offline, OK keeps the activity open and starts settings for result with request code 301
		// and game_running set.
		win.findViewById(R.id.ok_button).performClick();
		assertFalse(puzzle.isFinishing());
		ShadowActivity.IntentForResult settings = shadowOf(puzzle).getNextStartedActivityForResult();
		assertEquals(301, settings.requestCode);
		assertTrue(settings.intent.getBooleanExtra("game_running", false));
	}

	@Test
	public void winOnTheLastPhotoOnlineRestartsItsBoardAsAnUnsolvedGame() {
		SettingsPrefs.savePhotoPosition(app, 4);
		SlidePuzzleActivity puzzle = Play.puzzle(Play.oneMoveBoard(12000)).get();
		int[] start = numbers(puzzle.tileView);
		Play.drag(puzzle, 8, 7, 0.8f);
		Play.idle(4500);
		// Online, OK resets the board to the unsolved one saved before the win.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		assertArrayEquals(start, numbers(puzzle.tileView));

		// Cell 4 is directly above empty cell 7 on a 3x3 board. Restart after this move returns to
		// the same board and stays on photo 4.
		Play.drag(puzzle, 4, 7, 0.8f);
		click(puzzle, R.id.tabs_bar_view3);
		assertArrayEquals(start, numbers(puzzle.tileView));
		assertEquals(4, puzzle.photoIndex);
	}

	@Test
	public void boardBeforeItsStartDrawsAndAnUnreadablePhotoFallsBackToTheAppIcon() {
		// The activity is only created, so the board has no tiles yet. Resource id 0 cannot be
		// decoded, yet drawing must still succeed, and the photo it ends up with is scaled to the
		// 300-pixel view height.
		TileView view = Robolectric.buildActivity(SlidePuzzleActivity.class).create().get().tileView;
		view.setPhotoResId(0);
		int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
		view.measure(size, size);
		view.layout(0, 0, 300, 300);

		view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		assertEquals(300, view.getPhoto().getHeight());
	}

	@Test
	public void backWithMovesAsksFirstAndRequestsTheInterstitial() {
		SlidePuzzleActivity puzzle = Play.puzzle(null).get();
		Play.drag(puzzle, neighbour(puzzle.tileView), Play.empty(puzzle.tileView), 0.8f);

		// After a move, back asks for confirmation and requests an interstitial; Cancel keeps the
		// game going, and a second back followed by OK finishes the activity.
		puzzle.onBackPressed();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertNotNull(puzzle.interstitialAd);
		confirm.findViewById(R.id.cancel_button).performClick();
		assertFalse(confirm.isShowing());
		assertFalse(puzzle.isFinishing());

		puzzle.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		assertTrue(puzzle.isFinishing());
	}

	@Test
	public void recreationKeepsTilesEmptyCellModeAndTime() {
		// Empty location 2 (Random) must come back as startMode 2 after recreation, with the same
		// tiles and the elapsed time: 7 s reads "00:07".
		SettingsPrefs.saveEmptyLocation(app, 2);
		ActivityController<SlidePuzzleActivity> controller = Play.puzzle(null);
		Play.drag(controller.get(), neighbour(controller.get().tileView), Play.empty(controller.get().tileView), 0.8f);
		Play.idle(7000);
		int[] board = numbers(controller.get().tileView);

		controller.recreate();
		Play.idle(50);

		SlidePuzzleActivity again = controller.get();
		assertArrayEquals(board, numbers(again.tileView));
		assertEquals(2, again.tileView.startMode);
		assertEquals("00:07", text(again, R.id.timer_view));
	}

	@Test
	public void afterRecreationUndoAndRestartGoBackToTheRestoredBoard() {
		ActivityController<SlidePuzzleActivity> controller = Play.puzzle(null);
		Play.drag(controller.get(), neighbour(controller.get().tileView), Play.empty(controller.get().tileView), 0.8f);
		// After recreation, undo and restart return to the restored board, not to the board before
		// the first move.
		controller.recreate();
		Play.idle(50);
		SlidePuzzleActivity again = controller.get();
		int[] restored = numbers(again.tileView);

		Play.drag(again, neighbour(again.tileView), Play.empty(again.tileView), 0.8f);
		click(again, R.id.tabs_bar2_view2);
		assertArrayEquals(restored, numbers(again.tileView));

		Play.drag(again, neighbour(again.tileView), Play.empty(again.tileView), 0.8f);
		click(again, R.id.tabs_bar_view3);
		assertArrayEquals(restored, numbers(again.tileView));
		assertEquals("0", text(again, R.id.moves_textview));
	}

	@Test
	public void difficultyChangedInSettingsStartsANewGameAtTheNewSize() {
		SlidePuzzleActivity puzzle = Play.puzzle(null).get();
		assertEquals(9, puzzle.tileView.getTiles().length);
		Intent open = new Intent(app, SettingsActivity.class).putExtra("game_running", true);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();

		settings.findViewById(R.id.difficulty_layout).performClick();
		settings.dialog.findViewById(R.id.hard).performClick();
		Dialog confirm = settings.dialog;
		assertEquals("Confirmation", ((TextView) confirm.findViewById(R.id.title_textview)).getText().toString());
		// Confirming stores level 5 and broadcasts; idling lets the still-running puzzle receive
		// it and rebuild at 5x5 = 25 cells with 0 moves.
		confirm.findViewById(R.id.ok_button).performClick();
		Play.idle(50);

		assertEquals(5, SettingsPrefs.getDifficultyLevel(app));
		assertEquals(25, puzzle.tileView.getTiles().length);
		assertEquals("0", text(puzzle, R.id.moves_textview));
	}
}
