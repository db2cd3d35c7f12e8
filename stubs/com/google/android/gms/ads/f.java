// Stand-in for Google Mobile Ads, which no registry here serves: the settings screen's interstitial,
// which never has an ad loaded.
package com.google.android.gms.ads;

import android.app.Activity;

public class f {
	public f(Activity activity) {
	}

	public void a(String adUnitId) {
	}

	public void a(AdRequest request) {
	}

	public void a(AdListener listener) {
	}

	public boolean a() {
		return false;
	}

	public void b() {
	}
}
