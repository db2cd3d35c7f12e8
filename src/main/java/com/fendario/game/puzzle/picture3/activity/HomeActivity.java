package com.fendario.game.puzzle.picture3.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.fendario.game.puzzle.picture3.BaseActivity;
import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.util.GameUtils;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;

/**
 * Start screen; its click handler opens a new game, the scores or the settings.
 */
public class HomeActivity extends BaseActivity {
	// region Fields
	private Context context;
	private RelativeLayout adsView;
	// endRegion Fields

	// region Private Methods

	private void initViews() {
		this.adsView = (RelativeLayout) HomeActivity.this.findViewById(R.id.bottom_ads_view);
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

	// endRegion Private Methods

	// region Overriden Methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_layout);

		this.context = this;
		// Initialize views
		initViews();

		// Update advertisement banner
		updateAds();
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs only on the first call, while context is still set.
		if (this.context != null) {
			this.adsView = null;
			this.context = null;
			super.onDestroy();
		}
	}

	// endRegion Overriden Methods

	// region View Click Handler
	public void viewClickHandler(View v) {
		// Ids not listed leave intent null and start nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.new_game_layout:
			intent = new Intent(this.context, ChoosePhotosGridActivity.class);
			startActivity(intent);
			break;

		case R.id.slidepuzzle_scores_layout:
			intent = new Intent(this.context, ScoreActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_layout:
			intent = new Intent(this.context, SettingsActivity.class);
			startActivity(intent);
			break;
		}
	}
	// endRegion View Click Handler
}
