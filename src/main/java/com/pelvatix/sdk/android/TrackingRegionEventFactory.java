package com.pelvatix.sdk.android;

/**
 * A tracker of the device against the bitplaces of the tracking region (a location, geofence or
 * beacon monitor, or the coordinator of them): started, stopped, paused and resumed, with its
 * state and the listener it wants tracking region changes on.
 */
interface TrackingRegionEventFactory {
	/** Starts tracking. */
	void createRegionsCacheEvent();

	/** Stops tracking. */
	void createRegionRegistrationEvent();

	/** Pauses tracking. */
	void createRegionTrimEvent();

	/** Resumes paused tracking. */
	void createReportingEvent();

	/** The tracking state. */
	TrackingState createRegionCacheRetrievalEvent();

	/** The listener for tracking region changes, or null. */
	RegionTrackerListener createRegionTrimBuilder();
}
