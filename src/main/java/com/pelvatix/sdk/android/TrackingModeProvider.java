package com.pelvatix.sdk.android;

/**
 * Gives the tracking mode that bitplace events are reported with.
 */
interface TrackingModeProvider {
	/**
	 * BitplaceEventBuilder uses an empty string when none is set.
	 */
	String getTrackingMode();
}
