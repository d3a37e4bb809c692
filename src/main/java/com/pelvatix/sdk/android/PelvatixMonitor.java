package com.pelvatix.sdk.android;

/**
 * A tracker of the device against the bitplaces of the tracking region (a location, geofence or
 * beacon monitor, or the coordinator of them): started, stopped, paused and resumed, with its
 * state and the listener it wants tracking region changes on.
 */
interface PelvatixMonitor {
	/** Starts tracking. */
	void start();

	/** Stops tracking. */
	void stop();

	/** Pauses tracking. */
	void pause();

	/** Resumes paused tracking. */
	void resume();

	/** The tracking state. */
	TrackingState getState();

	/** The listener for tracking region changes, or null. */
	RegionTrackerListener getRegionListener();
}
