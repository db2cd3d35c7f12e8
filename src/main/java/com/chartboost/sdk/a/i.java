/*
 * Seven plain constants with no fields or methods of their own.
 */
package com.chartboost.sdk.a;

public enum i {
	LOADING,
	LOADED,
	DISPLAYED,
	CACHED,
	DISMISSING,
	LOADING_URL,
	NONE
}
