/*
 * Six constants; a.c() sends three of them to d.NETWORK_FAILURE.
 */
package com.chartboost.sdk.a;

public enum e {
	MISCELLANEOUS,
	INTERNET_UNAVAILABLE,
	INVALID_RESPONSE,
	UNEXPECTED_RESPONSE,
	NETWORK_FAILURE,
	PUBLIC_KEY_MISSING
}
