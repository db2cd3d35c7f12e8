/*
 * Callback interface of six methods, each receiving an f item first.
 */
package com.chartboost.sdk.a;

import com.chartboost.sdk.Libraries.p;

public interface h {
	void a(f item);

	void a(f item, d error);

	void a(f item, String message, p data);

	void b(f item);

	void c(f item);

	void d(f item);
}
