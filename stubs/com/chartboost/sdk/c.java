// Stand-in for the Chartboost SDK, which no registry here serves: a session that shows no ad, so
// it never consumes back.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.a.h;

public class c {
	private static c instance;

	public static c a() {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	public void a(Activity activity, String appId, String appSignature, h delegate) {
	}

	public void a(Activity activity) {
	}

	public void i() {
	}

	public void c(Activity activity) {
	}

	public void d(Activity activity) {
	}

	public boolean f() {
		return false;
	}
}
