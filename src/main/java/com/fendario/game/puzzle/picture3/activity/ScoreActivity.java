/*
 * Shows the best score for each of three difficulty levels and opens a detail screen for each
 * level. onCreate binds the views, shows or hides the banner ad, then starts a LoadHighScoresTask.
 * Tapping a level starts ScoreDetailActivity with request code 302; an OK result from it, which is
 * sent after that level's scores are reset, reloads the scores. onDestroy cancels the running task
 * and dismisses the progress dialog, once.
 */
package com.fendario.game.puzzle.picture3.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.game.puzzle.picture3.BaseActivity;
import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.model.PhotoInfo;
import com.fendario.game.puzzle.picture3.util.GameUtils;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;

/**
 * Displays the high score list for all three levels
 */
public class ScoreActivity extends BaseActivity {
	// region Fields
	Context context;
	/**
	 * Created in initViews with the loading message, then dismissed and cleared in onDestroy.
	 */
	ProgressDialog progressDialog;

	/**
	 * Per-level score holders, cleared in onDestroy together with the context.
	 */
	PhotoInfo easyScore;
	PhotoInfo mediumScore;
	PhotoInfo hardScore;

	TextView easyHighscoreText;
	TextView mediumHighscoreText;
	TextView hardHighscoreText;

	private RelativeLayout adsView;
	private LoadHighScoresTask loadTask;
	// endRegion Fields

	// region Private Methods
	private void updateAds() {
		// Load Ads if user has not paid
		if (!SettingsPrefs.areAdsRemoved(this.context)) {
			// Add ads to layout
			this.adsView.setVisibility(View.VISIBLE);

			// Load Ads
			GameUtils.loadAd(this, this.adsView);
		} else {
			this.adsView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		this.adsView = (RelativeLayout) ScoreActivity.this.findViewById(R.id.bottom_ads_view);
		this.easyHighscoreText = (TextView) ScoreActivity.this.findViewById(R.id.easy_highscore_textview);
		this.mediumHighscoreText = (TextView) ScoreActivity.this.findViewById(R.id.medium_highscore_textview);
		this.hardHighscoreText = (TextView) ScoreActivity.this.findViewById(R.id.hard_highscore_textview);

		this.progressDialog = new ProgressDialog(ScoreActivity.this);
		this.progressDialog.setMessage(ScoreActivity.this.getResources().getString(R.string.loading_high_score));
	}

	/**
	 * Loads high scores
	 */
	private void loadScores() {
		// Cancelling the earlier task before creating a new one means this method never leaves two
		// loads running at once.
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
			this.loadTask = null;
		}
		this.loadTask = new LoadHighScoresTask(this);
		this.loadTask.execute();
	}

	// endRegion Private Methods

	// region Overriden Methods
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 302 is the request code used for every level in viewClickHandler. ScoreDetailActivity
		// returns RESULT_OK only after deleting a level's scores, so leaving it with OK or back
		// does not trigger a reload.
		if (RESULT_OK == resultCode && 302 == requestCode) {
			loadScores();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_layout);
		this.context = this;

		// Init views
		initViews();

		// Update Ads
		updateAds();

		// Load scores - PRELOAD SCORES TO CACHE
		loadScores();
	}

	@Override
	public void onDestroy() {
		// Cleanup and super.onDestroy run once, guarded by context.
		if (this.context != null) {
			if (this.loadTask != null) {
				this.loadTask.cancel(true);
				this.loadTask = null;
			}

			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}

			this.easyScore = null;
			this.hardScore = null;
			this.mediumScore = null;
			this.context = null;
			super.onDestroy();
		}
	}

	// endRegion Overriden Methods

	// region View Click Handler
	public void viewClickHandler(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.easy_level_layout:
			intent = new Intent(this.context, ScoreDetailActivity.class);
			// Level ids 3, 4 and 5 stand for easy, medium and hard. ScoreDetailActivity maps them
			// to its title and preference key, and it falls back to 3 when the extra is missing.
			intent.putExtra("extra_level", 3);
			startActivityForResult(intent, 302);
			break;
		case R.id.medium_level_layout:
			intent = new Intent(this.context, ScoreDetailActivity.class);
			intent.putExtra("extra_level", 4);
			startActivityForResult(intent, 302);
			break;
		case R.id.hard_level_layout:
			intent = new Intent(this.context, ScoreDetailActivity.class);
			intent.putExtra("extra_level", 5);
			startActivityForResult(intent, 302);
			break;
		}
	}
	// endRegion View Click Handler
}
