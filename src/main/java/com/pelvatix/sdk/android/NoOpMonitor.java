package com.pelvatix.sdk.android;

/**
 * A tracker that tracks nothing: the stand-in where a kind of monitoring is off or unavailable.
 */
class NoOpMonitor implements TrackingRegionEventFactory {
	@Override
	public void createRegionsCacheEvent() {
	}

	@Override
	public void createRegionRegistrationEvent() {
	}

	@Override
	public void createRegionTrimEvent() {
	}

	@Override
	public void createReportingEvent() {
	}

	@Override
	public TrackingState createRegionCacheRetrievalEvent() {
		return TrackingState.STOPPED;
	}

	@Override
	public RegionTrackerListener createRegionTrimBuilder() {
		return null;
	}
}
