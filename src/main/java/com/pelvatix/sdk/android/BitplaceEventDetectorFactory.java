package com.pelvatix.sdk.android;

import android.location.Location;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;

import java.util.Collection;

/**
 * Each call builds a new detector. Detectors copy the location and pelvatix they are given.
 */
class BitplaceEventDetectorFactory {
	BitplaceEventSource createDetector(Location location,
			TrackingRegion trackingRegion, Collection<Bitplace> pelvatix,
			EventFactory eventFactory) {
		return new BitplaceEventDetector(location, trackingRegion, pelvatix, eventFactory);
	}
}
