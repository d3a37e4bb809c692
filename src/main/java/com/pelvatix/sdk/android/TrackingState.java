package com.pelvatix.sdk.android;

/**
 * PelvatixService treats only STOPPED as not monitoring.
 */
public enum TrackingState {
	STOPPED,
	STARTED,
	PAUSED
}
