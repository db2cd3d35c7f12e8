/*
 * Common base for the app's screens. onCreate forces portrait orientation unless the screen is the
 * slide puzzle or isPremium is set, then registers the activity in a static list. onDestroy
 * cancels any dialog and removes the activity from that list, so subclasses need to call super in
 * both methods.
 */
package com.fendario.game.puzzle.picture3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.fendario.game.puzzle.picture3.activity.SlidePuzzleActivity;

import java.util.ArrayList;

public class BaseActivity extends Activity {
	/**
	 * Shared by every instance in the process and created lazily by the first onCreate, so it is
	 * null until then.
	 */
	private static ArrayList activeActivities;
	private Context context;

	private AlertDialog dialog;
	private boolean dialogShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!(this instanceof SlidePuzzleActivity)) {

			// Force the screen to be portrait, except on the puzzle screen or
			// when isPremium is set
			if (!PhotoPuzzleApplication.isPremium) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		if (activeActivities == null) {
			activeActivities = new ArrayList();
		}

		activeActivities.add(this);

		// Set Context
		context = this;
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		if (activeActivities != null && activeActivities.contains(this)) {
			activeActivities.remove(this);
		}

		context = null;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		b.putBoolean("dialog_shown", dialogShown);
	}
}
