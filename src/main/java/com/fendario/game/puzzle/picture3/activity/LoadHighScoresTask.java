/*
 * Loads the best easy, medium and hard scores from ScoreStore on a background thread and shows
 * them in ScoreActivity. onPreExecute shows the activity's progress dialog, doInBackground fills
 * the activity's easyScore, mediumScore and hardScore fields, and onPostExecute dismisses the
 * dialog and updates the three high-score labels. Those activity fields are the shared state:
 * written off the main thread, then read on it.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.os.AsyncTask;
import android.view.View;

import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.storage.ScoreStore;

public class LoadHighScoresTask extends AsyncTask {
	final ScoreActivity activity;

	public LoadHighScoresTask(ScoreActivity scoreActivity) {
		this.activity = scoreActivity;
	}

	/**
	 * Each level is handled alike: a null score hides its label with GONE, otherwise the label
	 * shows the high_score string, a space and the score's getThumbnail value.
	 */
	private void showHighScores() {
		if (activity.easyScore != null) {
			activity.easyHighscoreText.setVisibility(View.VISIBLE);
			activity.easyHighscoreText.setText(activity.getString(R.string.high_score) + " " + activity.easyScore.getThumbnail());
		} else {
			activity.easyHighscoreText.setVisibility(View.GONE);
		}
		if (activity.mediumScore != null) { 
			activity.mediumHighscoreText.setVisibility(View.VISIBLE);
			activity.mediumHighscoreText.setText(activity.getString(R.string.high_score) + " " + activity.mediumScore.getThumbnail());
		} else {
			activity.mediumHighscoreText.setVisibility(View.GONE);
		}
		if (activity.hardScore != null) {
			activity.hardHighscoreText.setVisibility(View.VISIBLE);
			activity.hardHighscoreText.setText(activity.getString(R.string.high_score) + " " + activity.hardScore.getThumbnail());
		} else {
			activity.hardHighscoreText.setVisibility(View.GONE);
		}
	}
	
	protected Boolean loadHighScores(Void... params) {
		try {
			activity.easyScore = ScoreStore.getBestScore(activity.context, "easy_level");
			activity.mediumScore = ScoreStore.getBestScore(activity.context, "medium_levelD");
			activity.hardScore = ScoreStore.getBestScore(activity.context, "hard_level");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Runs on the main thread. When context is null nothing is updated, and the dialog stays
	 * shown.
	 */
	protected void finishLoading(Boolean successFlag) {
		if (activity.context != null) {
			super.onPostExecute(successFlag);
			activity.progressDialog.dismiss();
			showHighScores();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadHighScores();
	}

	@Override
	protected void onPostExecute(Object result) {
		finishLoading((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog.show();
	}	
}
