/*
 * Static checks that throw AssertionError directly when a condition fails, so they run whether or
 * not the JVM enables the assert keyword; they guard non-null arguments, identity and thread or
 * looper rules.
 */
package com.pelvatix.sdk.android;

import android.os.Looper;

class Assertions {
	static void assertTrue(boolean condition) {
		if (!condition) {
			throw new AssertionError();
		}
	}


	static void assertTrueWithMessage(boolean condition, Object description) {
		if (!condition) {
			throw new AssertionError(description);
		}
	}


	static void assertNotMainThread() {
		// Passes on any thread without a looper, since Looper.myLooper returns null there.
		assertTrue(Looper.myLooper() != Looper.getMainLooper());
	}


	static void assertSameLooper(Looper expected) {
		assertSame(expected, Looper.myLooper());
	}


	static void assertSame(Object expected, Object actual) {
		assertTrueWithMessage(actual == expected, actual);
	}


	static void assertNull(Object object) {
		assertTrue(object == null);
	}


	static void assertNotNull(Object object) {
		assertTrue(object != null);
	}


	static void assertNonZero(long value) {
		assertTrue(value != 0);
	}


	static void fail() {
		assertTrue(false);
	}
}
