package com.fendario.game.puzzle.picture3.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.game.puzzle.picture3.BaseActivity;
import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.adapter.PhotoGridAdapter;
import com.fendario.game.puzzle.picture3.data.PhotoLibrary;
import com.fendario.game.puzzle.picture3.util.GameUtils;
import com.fendario.game.puzzle.picture3.util.SettingsPrefs;

import java.util.ArrayList;

/**
 * Shows the photo grid to choose from, with ads when they have not been removed.
 */
public class ChoosePhotosGridActivity extends BaseActivity {

	// region Fields
	Context context;

	private PhotoGridAdapter adapter;
	private RelativeLayout adsView;
	private com.chartboost.sdk.c chartboost;

	private TextView errorText;
	private GridView gridView;
	private View bottomContainer;
	private ArrayList photos;

	// endRegion Fields

	// region Private Methods
	private void refreshGrid() {
		// Update photo grid
		if (this.photos != null && this.photos.size() > 0) {
			if (this.adapter == null) {
				this.adapter = new PhotoGridAdapter(this.context);
				this.gridView.setAdapter(this.adapter);
			}

			// Update adapter
			this.adapter.setItems(this.photos);

			// Show bottom panel
			this.bottomContainer.setVisibility(View.VISIBLE);
			this.errorText.setVisibility(View.GONE);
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
		this.adsView = (RelativeLayout) ChoosePhotosGridActivity.this.findViewById(R.id.bottom_ads_view);
		this.bottomContainer = ChoosePhotosGridActivity.this.findViewById(R.id.bottom_container_view);
		this.errorText = (TextView) ChoosePhotosGridActivity.this.findViewById(R.id.error_textview);
		this.gridView = (GridView) ChoosePhotosGridActivity.this.findViewById(R.id.grid_view);
		this.gridView.setOnItemClickListener(new GridItemClickListener(this));

		updateAds();
	}

	// endRegion Private Methods

	// region Overriden Methods
	@Override
	public void onBackPressed() {
		// The Chartboost call comes first, so when it returns true the back press is consumed and
		// the activity stays.
		if (!this.chartboost.f()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_favorite_photos_layout);
		// Cancelled unless a later step sets a different result.
		setResult(RESULT_CANCELED);

		this.context = this;
		// Initialize views
		initViews();

		// Loaded after initViews because refreshGrid uses the views found there.
		this.photos = PhotoLibrary.getInstance().getPhotos();

		// Update favorites
		refreshGrid();

		// Start Chartboost
		this.chartboost = com.chartboost.sdk.c.a();
		this.chartboost.a(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", null);
	}

	@Override
	public void onDestroy() {
		// super.onDestroy runs only while context is set, so a second call does nothing.
		if (this.context != null) {
			this.context = null;

			this.chartboost.d(this);
			super.onDestroy();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Add Chartboost callbacks
		this.chartboost.a(this);
		this.chartboost.i();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Remove Chartboost callbacks
		this.chartboost.c(this);
	}

	// endRegion Overriden Methods
}
