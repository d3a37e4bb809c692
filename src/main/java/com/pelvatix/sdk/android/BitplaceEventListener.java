package com.pelvatix.sdk.android;

import android.location.Location;

import com.pelvatix.sdk.android.datatypes.BitplaceEvent;

/**
 * Told of each bitplace event a tracker detects.
 */
interface BitplaceEventListener {
	void onBitplaceEvent(PelvatixMonitor source, BitplaceEvent event, Location location, boolean reportToBackend);
}
