// Stand-in for Google Mobile Ads, which no registry here serves: ad callbacks; a() is "ad loaded".
package com.google.android.gms.ads;

public class AdListener {
	public void a() {
	}
}
