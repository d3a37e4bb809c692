/*
 * Notifications from a RegionTracker: when it starts, stops or finishes, and each region change
 * with both the old and the new region.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.TrackingRegion;

public interface RegionTrackerListener {
	void onStarted(final RegionTracker tracker);
	void onStopped(final RegionTracker tracker);
	void onFinished();
	void onRegionChanged(final TrackingRegion oldRegion, final TrackingRegion newRegion);
}
