package com.chartboost.sdk.a;

public final class a {
	private e a;
	private String b_3;
	private boolean c;

	public a(e type, String message) {
		this.a = type;
		this.b_3 = message;
		// Starts as true; only a(boolean) changes it.
		this.c = true;
	}

	public e a() {
		return this.a;
	}

	public void a(boolean reportable) {
		this.c = reportable;
	}

	public String b() {
		return this.b_3;
	}

	public d c() {
		// Maps type a to a d value; types not listed here give NETWORK_FAILURE.
		switch(this.a) {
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
