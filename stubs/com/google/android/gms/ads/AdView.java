// Stand-in for Google Mobile Ads, which no registry here serves: an empty banner strip that loads
// no ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private static final int BANNER_HEIGHT_DP = 50;

	public AdView(Activity activity) {
		super(activity);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A banner is a strip across the width, not all the room it is offered.
		int height = (int) (BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
