/*
 * Receives each new tracking region through onRegionUpdate, and a separate completion signal
 * through onComplete.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.TrackingRegion;

public interface RegionCallback {
	void onRegionUpdate(final TrackingRegion newTrackingRegion);
	void onComplete();
}
