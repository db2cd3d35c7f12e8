package com.chartboost.sdk.a;

public final class a {
	private e type;
	private String message;
	private boolean reportable;

	public a(e type, String message) {
		this.type = type;
		this.message = message;
		// Starts as true; only a(boolean) changes it.
		this.reportable = true;
	}

	public e a() {
		return this.type;
	}

	public void a(boolean reportable) {
		this.reportable = reportable;
	}

	public String b() {
		return this.message;
	}

	public d c() {
		// Maps the type to a d value; types not listed here give NETWORK_FAILURE.
		switch(this.type) {
			case MISCELLANEOUS:
			case PUBLIC_KEY_MISSING:
				return d.INTERNAL;
			case INTERNET_UNAVAILABLE:
				return d.INTERNET_UNAVAILABLE;
			default:
				return d.NETWORK_FAILURE;
		}
	}
}
