/*
 * Delivers an operation's outcome as an integer result code plus a typed result, which is null for
 * Void results.
 */
package com.pelvatix.sdk.android;

public interface CompletionCallback<T> {
	void onResult(final int resultCode, final T result);
}
