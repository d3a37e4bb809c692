/*
 * Receives the result of a region request for its monitor.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.TrackingRegion;

class RegionUpdateCallback implements RegionCallback {
	final TrackingRegionMonitor owner;
	
	RegionUpdateCallback(TrackingRegionMonitor owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRegionUpdate(TrackingRegion region) {
		// Clearing the flag first lets a later updateLocation request another region.
		owner.regionUpdatePending = false;
		TrackingRegion oldRegion = owner.trackingRegion;
		// The region is set before notifying, since each posted notifier reads the monitor's
		// current region.
		owner.trackingRegion = region;
		owner.registerRegion(region);
		owner.notifyListeners(oldRegion);
	}

	
	@Override
	public void onComplete() {
		// Completion clears the flag as well, so a later request can be sent.
		owner.regionUpdatePending = false;
	}
}
