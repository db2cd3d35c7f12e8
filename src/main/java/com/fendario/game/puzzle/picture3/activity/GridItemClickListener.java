/*
 * Handles a tap in the photo grid by saving the tapped position through SettingsPrefs and then
 * starting SlidePuzzleActivity; the position is saved first, and the Intent itself carries no
 * extras.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fendario.game.puzzle.picture3.util.SettingsPrefs;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ChoosePhotosGridActivity activity;

	GridItemClickListener(ChoosePhotosGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SettingsPrefs.savePhotoPosition(activity.context, position);
		Intent intent = new Intent(activity.context, SlidePuzzleActivity.class);
		activity.startActivity(intent);
	}	
}
