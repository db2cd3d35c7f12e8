/*
 * Loads the score list for one level key from ScoreStore in the background and shows it in
 * ScoreDetailActivity's list. The progress dialog is shown before loading and dismissed after; in
 * between, fetchScores fills the activity's scores and levelIndex fields, which updateAdapter then
 * hands to the adapter.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.os.AsyncTask;

import com.fendario.game.puzzle.picture3.adapter.ScoreListAdapter;
import com.fendario.game.puzzle.picture3.storage.ScoreStore;

public class LoadScoreListTask extends AsyncTask {
	private String levelKey;
	final ScoreDetailActivity activity;

	public LoadScoreListTask(ScoreDetailActivity activity,
			String difficultyLevel) {
		this.activity = activity;
		this.levelKey = difficultyLevel;
	}

	private void updateAdapter() {
		// The adapter is created and attached on first use only; later runs reuse it and just
		// replace its data.
		if (activity.adapter == null) {
			activity.adapter = new ScoreListAdapter(activity.context);
			activity.listView.setAdapter(activity.adapter);
		}
		activity.adapter.setSelectedPosition(activity.levelIndex);
		activity.adapter.setScores(activity.scores);
		// A null list from ScoreStore also brings up the activity's no-scores view.
		if (activity.scores == null) {
			activity.showNoScores();
		}
	}

	protected Boolean fetchScores(Void... params) {
		try {
			activity.scores = ScoreStore.getScores(activity.context, levelKey);
			activity.levelIndex = ScoreStore.getTopScoreValue(activity.scores);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Skipped when context is null, which leaves the progress dialog shown.
	 */
	protected void finishLoading(Boolean successFlag) {
		if (activity.context != null) {
			super.onPostExecute(successFlag);
			activity.progressDialog.dismiss();
			updateAdapter();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchScores();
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
