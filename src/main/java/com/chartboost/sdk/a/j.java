/*
 * Three plain constants with no fields or methods of their own.
 */
package com.chartboost.sdk.a;

public enum j {
	INTERSTITIAL,
	MORE_APPS,
	REWARDED_VIDEO
}
