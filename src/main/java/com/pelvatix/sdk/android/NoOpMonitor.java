package com.pelvatix.sdk.android;

/**
 * A tracker that tracks nothing: the stand-in where a kind of monitoring is off or unavailable.
 */
class NoOpMonitor implements PelvatixMonitor {
	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public TrackingState getState() {
		// Always STOPPED, even after start, because nothing is tracked.
		return TrackingState.STOPPED;
	}

	@Override
	public RegionTrackerListener getRegionListener() {
		// There is no listener, so callers must check for null before use.
		return null;
	}
}
