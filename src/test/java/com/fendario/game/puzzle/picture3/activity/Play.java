package com.fendario.game.puzzle.picture3.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fendario.game.puzzle.picture3.storage.ScoreDatabaseHelper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app in tests as a user would: starts the puzzle screen, slides tiles with touches.
 */
final class Play {
	private Play() {
	}

	/**
	 * A fresh app per test: the score database helper is a process-wide singleton, so it is let go
	 * here, and the score screens' loads run at once.
	 */
	static void freshApp() throws Exception {
		Field instance = ScoreDatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears the static field by reflection; the field must keep the name "instance".
		instance.set(null, null);
		// Async tasks run on the calling thread, so score loads have finished when the call
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The puzzle screen started as the photo grid starts it, from the stored photo position. */
	static ActivityController<SlidePuzzleActivity> puzzle(Bundle saved) {
		ActivityController<SlidePuzzleActivity> controller = Robolectric.buildActivity(SlidePuzzleActivity.class);
		if (saved == null) {
			controller.setup();
		} else {
			controller.setup(saved);
		}
		// Robolectric tells no view that its window is shown; the timer ticks only once told.
		controller.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// Fifty milliseconds let the work posted at start run.
		idle(50);
		return controller;
	}

	/**
	 * A saved 3x3 board one slide from solved: the last cell is empty's neighbour, its tile 7
	 * sits in the last cell and the empty cell is cell 7.
	 */
	static Bundle oneMoveBoard(long millis) {
		// Nine cells make a 3x3 board; cell 7 stays null and is the empty cell.
		Tile[] tiles = new Tile[9];
		for (int i = 0; i < 7; i++) {
			tiles[i] = new Tile(i, 0xFF000000);
		}
		tiles[8] = new Tile(7, 0xFF000000);
		Bundle saved = new Bundle();
		saved.putParcelableArray("tiles", tiles);
		saved.putInt("blank_first", 1);
		saved.putLong("time", millis);
		return saved;
	}

	/** Drags the tile at cell {@code from} toward cell {@code to} by the given share of a tile. */
	static void drag(SlidePuzzleActivity activity, int from, int to, float share) {
		TileView view = activity.tileView;
		// The board is square, so the side is the root of the tile count: 16 tiles give 4.
		int n = (int) Math.sqrt(view.getTiles().length);
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Integer division first, so a 301-pixel view with n = 3 gives 100-pixel cells.
		float w = view.getWidth() / n;
		float h = view.getHeight() / n;
		// The touch starts at the centre of cell from: cell 5 on a 3x3 board is column 2, row 1.
		float x = at[0] + (from % n + 0.5f) * w;
		float y = at[1] + (from / n + 0.5f) * h;
		// The offset points toward to. A share of 0.8 of a 100-pixel tile moves 80 pixels, and 0.3
		// moves 30.
		float dx = (to % n - from % n) * w * share;
		float dy = (to / n - from / n) * h * share;
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(activity, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	private static void touch(SlidePuzzleActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The empty cell of the board. */
	static int empty(TileView view) {
		Tile[] tiles = view.getTiles();
		for (int i = 0; i < tiles.length; i++) {
			if (tiles[i] == null) {
				return i;
			}
		}
		// -1 when no cell is empty.
		return -1;
	}
}
