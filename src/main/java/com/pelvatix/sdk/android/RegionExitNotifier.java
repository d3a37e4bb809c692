/*
 * Posted to a listener's Handler to call onFinished when the monitor drops its tracking region.
 */
package com.pelvatix.sdk.android;

class RegionExitNotifier implements Runnable {
	final TrackingRegionMonitor monitor;
	final RegionTrackerListener listener;
			
	RegionExitNotifier(TrackingRegionMonitor monitor, RegionTrackerListener listener) {
		this.monitor = monitor;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.onFinished();
	}
}
