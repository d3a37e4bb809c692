/*
 * Posted to a listener's Handler to report a region change. The new region is read from the
 * monitor when this runs, not when it is posted, so it reflects any later change.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.TrackingRegion;

class RegionEnterNotifier implements Runnable {
	final TrackingRegionMonitor monitor;
	final RegionTrackerListener listener;
	final TrackingRegion oldRegion;
	
	RegionEnterNotifier(TrackingRegionMonitor monitor, RegionTrackerListener listener, TrackingRegion oldRegion) {
		this.monitor = monitor;
		this.listener = listener;
		this.oldRegion = oldRegion;
	}
	
	@Override
	public void run() {
		listener.onRegionChanged(oldRegion, monitor.trackingRegion);
	}
}
