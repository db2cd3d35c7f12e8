// Stand-in for Google Mobile Ads, which no registry here serves: the banner size constant.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * Holds no dimensions, unlike the real 320 by 50 banner.
	 */
	public static final AdSize BANNER = new AdSize();
}
