/*
 * Handles clicks in the settings dialogs for difficulty and for where the empty cell starts. Each
 * choice has a text view and a radio button, and both ids run the same steps. A difficulty change
 * goes through a confirmation dialog while gameRunning is true, while a location choice always
 * applies at once through selectLocation, refreshes its summary text and closes the dialog. Clicks
 * from any other view id match no case and do nothing.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.view.View;

import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;

class ViewClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	ViewClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Handles both the row text and its radio button
		switch (v.getId()) {
		// Levels 3, 4 and 5 are the grid side read by TileView.start: 3x3, 4x4 and 5x5. During a
		// game a change needs confirmation, and picking the current level does nothing and leaves
		// the dialog open. With no game running, the choice applies and the dialog closes.
		case R.id.easy:
			if (activity.gameRunning) {
				// The current level is read from SettingsPrefs to decide whether the pick differs;
				// the level that was picked is passed as the last argument to
				// showConfirmationDialog.
				if (SettingsPrefs.getDifficultyLevel(activity.context) != 3) {
					activity.showConfirmationDialog(activity.getString(R.string.confirmation), activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes), activity.getString(R.string.no), false, 3);
				}
			} else {
				activity.selectDifficulty(3);
				activity.updateDifficultyText();
				activity.dialog.dismiss();
			}
			break;
		// This case is identical to the easy row above, so a change to one case must be copied to
		// its twin; the same holds for every pair below.
		case R.id.easy_radiobutton:
			if (activity.gameRunning) {
				if (SettingsPrefs.getDifficultyLevel(activity.context) != 3) {
					activity.showConfirmationDialog(activity.getString(R.string.confirmation), activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes), activity.getString(R.string.no), false, 3);
				}
			} else {
				activity.selectDifficulty(3);
				activity.updateDifficultyText();
				activity.dialog.dismiss();
			}
			break;			
		case R.id.medium:
			if (activity.gameRunning) {
				// Medium is level 4, the 4x4 grid, handled the same way as easy.
				if (SettingsPrefs.getDifficultyLevel(activity.context) != 4) {
					activity.showConfirmationDialog(activity.getString(R.string.confirmation), activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes), activity.getString(R.string.no), false, 4);
				}
			} else {
				activity.selectDifficulty(4);
				activity.updateDifficultyText();
				activity.dialog.dismiss();
			}
			break;
		case R.id.medium_radiobutton:
			if (activity.gameRunning) {
				if (SettingsPrefs.getDifficultyLevel(activity.context) != 4) {
					activity.showConfirmationDialog(activity.getString(R.string.confirmation), activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes), activity.getString(R.string.no), false, 4);
				}
			} else {
				activity.selectDifficulty(4);
				activity.updateDifficultyText();
				activity.dialog.dismiss();
			}
			break;
		case R.id.hard:
			if (activity.gameRunning) {
				// Hard is level 5, the 5x5 grid, handled the same way.
				if (SettingsPrefs.getDifficultyLevel(activity.context) != 5) {
					activity.showConfirmationDialog(activity.getString(R.string.confirmation), activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes), activity.getString(R.string.no), false, 5);
				}
			} else {
				activity.selectDifficulty(5);
				activity.updateDifficultyText();
				activity.dialog.dismiss();
			}
			break;
		case R.id.hard_radiobutton:
			if (activity.gameRunning) {
				if (SettingsPrefs.getDifficultyLevel(activity.context) != 5) {
					activity.showConfirmationDialog(activity.getString(R.string.confirmation), activity.getString(R.string.difficulty_level_confirmation),
							activity.getString(R.string.yes), activity.getString(R.string.no), false, 5);
				}
			} else {
				activity.selectDifficulty(5);
				activity.updateDifficultyText();
				activity.dialog.dismiss();
			}
			break;
		// Location choices skip the gameRunning check, so they take effect even in the middle of a
		// game, without any confirmation.
		case R.id.first:
			// The codes 0, 1 and 2 are the values TileView.start documents for startMode: the
			// empty cell first, last, or at a random index.
			activity.selectLocation(0);
			activity.updateLocationText();
			activity.dialog.dismiss();
			break;		
		case R.id.first_radiobutton:
			activity.selectLocation(0);
			activity.updateLocationText();
			activity.dialog.dismiss();
			break;
		case R.id.last:
			activity.selectLocation(1);
			activity.updateLocationText();
			activity.dialog.dismiss();
			break;			
		case R.id.last_radiobutton:
			activity.selectLocation(1);
			activity.updateLocationText();
			activity.dialog.dismiss();
			break;
		case R.id.random:
			// Random is code 2; in TileView.start, any code other than 0 and 1 places the empty
			// cell at a random index.
			activity.selectLocation(2);
			activity.updateLocationText();
			activity.dialog.dismiss();
			break;						
		case R.id.random_radiobutton:
			activity.selectLocation(2);
			activity.updateLocationText();
			activity.dialog.dismiss();
			break;
		}
	}	
}
