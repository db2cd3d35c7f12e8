package com.fendario.game.puzzle.picture3.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Holds the settings activity so the callback can reach its interstitial ad.
 */
class AdLoadListener extends AdListener {
	final SettingsActivity activity;

	AdLoadListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		if (activity.interstitialAd.isLoaded()) {
			activity.interstitialAd.show();
		}
	}
}
