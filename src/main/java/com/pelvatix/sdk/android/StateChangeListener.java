package com.pelvatix.sdk.android;

public interface StateChangeListener {
	/**
	 * PelvatixService reacts to any state change by clearing its persisted tracking flag.
	 */
	void onStateChanged(final PelvatixMonitor monitor);
}
