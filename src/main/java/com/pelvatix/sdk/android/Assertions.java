package com.pelvatix.sdk.android;

import android.os.Looper;

/**
 * Runtime checks that throw AssertionError regardless of whether JVM assertions are enabled.
 */
class Assertions {
	static void assertTrue(boolean aCondition) {
		if (!aCondition) {
			throw new AssertionError();
		}
	}


	static void assertTrueWithMessage(boolean aCondition, Object aDescription) {
		if (!aCondition) {
			throw new AssertionError(aDescription);
		}
	}


	/**
	 * Fails on the main thread; used to keep blocking work such as network or database calls off
	 * the UI.
	 */
	static void assertNotMainThread() {
		assertTrue(Looper.myLooper() != Looper.getMainLooper());
	}


	static void assertSameLooper(Looper anExpected) {
		assertSame(anExpected, Looper.myLooper());
	}


	/**
	 * Compares by reference, not equals; the actual value becomes the error message.
	 */
	static void assertSame(Object anExpected, Object anActual) {
		assertTrueWithMessage(anActual == anExpected, anActual);
	}


	static void assertNull(Object anObject) {
		assertTrue(anObject == null);
	}


	static void assertNotNull(Object anObject) {
		assertTrue(anObject != null);
	}


	static void assertNonZero(long value) {
		assertTrue(value != 0);
	}


	static void fail() {
		assertTrue(false);
	}
}
