// Stand-in for Google Mobile Ads, which no registry here serves: the ad callbacks, never called.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}
}
