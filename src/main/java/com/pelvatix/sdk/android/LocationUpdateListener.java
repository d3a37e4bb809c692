package com.pelvatix.sdk.android;

import android.location.Location;

public interface LocationUpdateListener {
	/**
	 * Distance is in kilometres; PelvatixService passes every argument to its backend region
	 * fetch.
	 */
	void onLocationUpdate(final Location bestLocation, final double distanceTraveledInKm, final int beaconsObserved, final RegionCallback callback);
}
