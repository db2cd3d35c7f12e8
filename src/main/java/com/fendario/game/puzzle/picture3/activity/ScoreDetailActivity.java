package com.fendario.game.puzzle.picture3.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.game.puzzle.picture3.BaseActivity;
import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.adapter.ScoreListAdapter;
import com.fendario.game.puzzle.picture3.storage.ScoreStore;
import com.fendario.game.puzzle.picture3.util.GameUtils;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;

import java.util.ArrayList;

/**
 * This class provides the ability to view details of scores corresponding to a
 * certain level
 */
public class ScoreDetailActivity extends BaseActivity {

	// region Fields
	Context context;
	/**
	 * Views one level's score list and can reset it.
	 */
	ArrayList scores;

	ScoreListAdapter adapter;
	private LoadScoreListTask loadTask;

	private RelativeLayout adsView;
	private TextView titleText;
	private TextView noScoreText;

	// Level ID for difficulty
	private int level;

	// Level Preference key
	private String levelKey;
	private Button resetButton;
	private Button okButton;
	ProgressDialog progressDialog;
	ListView listView;
	int levelIndex;

	// endRegion Fields

	// region Private Methods

	/**
	 * Loads high scores for a preferences key
	 * 
	 * @param prefsKey
	 */
	private void loadScores(String prefsKey) {
		// Cancels an earlier load so two tasks never fill the list.
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
			this.loadTask = null;
		}

		this.loadTask = new LoadScoreListTask(this, prefsKey);
		this.loadTask.execute();
	}

	/**
	 * Set title and preference key for the current level
	 */
	private void setTitleForLevel() {
		// Any level other than 3, 4 or 5 leaves levelKey null, and that null is passed on to the
		// load.
		if (3 == this.level) {
			this.titleText.setText(R.string.easy_level_score);
			this.levelKey = "easy_level";
		} else if (4 == this.level) {
			this.titleText.setText(R.string.medium_level_score);
			// This exact string is the stored key for medium scores; changing it loses access to
			// saved scores.
			this.levelKey = "medium_levelD";
		} else if (5 == this.level) {
			this.titleText.setText(R.string.hard_level_score);
			this.levelKey = "hard_level";
		}
	}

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
		this.adsView = (RelativeLayout) ScoreDetailActivity.this.findViewById(R.id.bottom_ads_view);
		this.resetButton = (Button) ScoreDetailActivity.this.findViewById(R.id.reset_button);
		this.okButton = (Button) ScoreDetailActivity.this.findViewById(R.id.ok_button);
		this.noScoreText = (TextView) ScoreDetailActivity.this.findViewById(R.id.no_scorefound_textview);
		this.titleText = (TextView) ScoreDetailActivity.this.findViewById(R.id.title);
		this.listView = (ListView) ScoreDetailActivity.this.findViewById(R.id.list_view);

		// Init progress dialog
		this.progressDialog = new ProgressDialog(ScoreDetailActivity.this);
		this.progressDialog.setMessage(ScoreDetailActivity.this.getResources().getString(R.string.loading_scorelist));
	}

	// endRegion Private Methods

	// region View Click Handler
	public void viewClickHandler(View v) {
		switch (v.getId()) {
		case R.id.reset_button:
			// Reset deletes the level's scores, then reports RESULT_OK so the score screen
			// reloads.
			ScoreStore.deleteScores(this.context, this.levelKey);

			// Notify parent
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.ok_button:
			finish();
			break;

		}
	}

	// endRegion View Click Handler

	// region Overriden Methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_detail_layout);
		this.context = this;
		// Leaving by back or OK keeps this result, so the parent does not reload.
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		if (null != intent) {
			// Missing extra defaults to 3, the easy level.
			this.level = (intent.getIntExtra("extra_level", 3));
		}

		// Init views
		initViews();

		// Update Ads
		updateAds();

		// Set title for level
		setTitleForLevel();

		// Load scores
		loadScores(this.levelKey);
	}

	@Override
	public void onDestroy() {
		// Cleanup runs only once, guarded by context.
		if (this.context != null) {
			if (this.loadTask != null) {
				this.loadTask.cancel(true);
				this.loadTask = null;
			}

			if (this.adapter != null) {
				this.adapter.release();
				this.adapter = null;
			}

			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}

			this.resetButton = null;
			this.okButton = null;
			this.adsView = null;
			this.titleText = null;
			this.noScoreText = null;
			this.context = null;
			super.onDestroy();
		}
	}

	// endRegion Overriden Methods

	public void showNoScores() {
		// Hides the list and both buttons and shows only the empty message.
		this.resetButton.setVisibility(View.GONE);
		this.okButton.setVisibility(View.GONE);
		this.listView.setVisibility(View.GONE);
		this.noScoreText.setVisibility(View.VISIBLE);
	}
}
