package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.CacheTrackingRegion;

import java.util.Comparator;

/**
 * Orders cached tracking regions by the distance of their center from the loader's center,
 * nearest first.
 */
class RegionDistanceComparator implements Comparator<CacheTrackingRegion> {
	private final NearestRegionLoader loader;

	RegionDistanceComparator(NearestRegionLoader loader) {
		this.loader = loader;
	}

	@Override
	public int compare(CacheTrackingRegion a, CacheTrackingRegion b) {
		// Double.compare sorts NaN after every distance, so a bad coordinate cannot break the
		// sort's ordering contract.
		return Double.compare(distance(a), distance(b));
	}

	private double distance(CacheTrackingRegion region) {
		// Reads the loader's center on every call, so it must not change while a sort is running.
		return loader.database.distanceMeters(loader.centerLatitude, loader.centerLongitude,
				region.getLatitude(), region.getLongitude());
	}
}
