package com.pelvatix.sdk.android;

/**
 * The tracking mode when no cell information is sent: none.
 */
class DefaultTrackingModeProvider implements TrackingModeProvider {
	@Override
	public String getTrackingMode() {
		return "";
	}
}
