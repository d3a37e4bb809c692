package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.TrackingRegion;

/**
 * Accepts the results of obtaining the tracking region of the device and
 * passes it back to the listener for region-change updates. If the retrieval
 * was not successful, the listener is told that the request has completed.
 * 
 */
class TrackingRegionCallback extends ResultFuture<TrackingRegion> {

	final PelvatixService service;
	final RegionCallback callback;

	TrackingRegionCallback(PelvatixService service, RegionCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	void onResult(boolean successful, TrackingRegion region) {
		// On success, the listener receives the region before pending messages are staged.
		// onComplete is called only on failure.
		if (successful) {
			this.callback.onRegionUpdate(region);
			// The successful flag is always true at this point.
			this.service.broadcastRegionUpdate(successful, region);
		} else {
			this.callback.onComplete();
		}
	}
}
