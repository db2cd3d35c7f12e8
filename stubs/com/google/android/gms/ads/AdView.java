// Stand-in for Google Mobile Ads, which no registry here serves: an empty banner view that loads
// no ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity) {
		super(activity);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}
}
