/*
 * Five plain constants with no fields; ordinals follow declaration order.
 */
package com.chartboost.sdk.a;

public enum c {
	URI_INVALID,
	URI_UNRECOGNIZED,
	AGE_GATE_FAILURE,
	NO_HOST_ACTIVITY,
	INTERNAL
}
