package com.pelvatix.sdk.android;

import android.location.Location;

public interface LocationUpdateListener {
	/**
	 * PelvatixService passes every argument to its backend region fetch: the radius and the
	 * bitplace type flags of the requested tracking region.
	 */
	void onLocationUpdate(final Location bestLocation, final double radius, final int bitplaceTypes, final RegionCallback callback);
}
