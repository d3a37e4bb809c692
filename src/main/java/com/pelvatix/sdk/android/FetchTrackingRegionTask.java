/*
 * Resolves the tracking region around a location. It looks in the database cache first and asks
 * the backend only on a miss. A fresh result is cached under the requested bitplace types, and the
 * region goes to the client's callback handler.
 */
package com.pelvatix.sdk.android;

import android.location.Location;

import com.pelvatix.sdk.android.datatypes.CacheTrackingRegion;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.backend.TrackingRegionRequest;

class FetchTrackingRegionTask implements Runnable {
	final PelvatixClient client;
	final Location location;
	final int bitplaceTypes;
	final double radius;
	final ResultFuture callback;


	FetchTrackingRegionTask(PelvatixClient client, Location location, int bitplaceTypes, double radius, ResultFuture callback) {
		this.client = client;
		this.location = location;
		this.bitplaceTypes = bitplaceTypes;
		this.radius = radius;
		this.callback = callback;
	}


	@Override
	public void run() {
		final double lat = location.getLatitude();
		final double lng = location.getLongitude();
		boolean success = false;

		// The cache lookup uses only position and bitplace types; radius is used only for the backend
		// request.
		TrackingRegion trackingRegion =
				client.database.getTrackingRegion(lat, lng, bitplaceTypes);

		if (trackingRegion != null) {
			success = true;
			// The cast relies on the database handing back CacheTrackingRegion instances.
			client.logCachedTrackingRegion((CacheTrackingRegion) trackingRegion, location);
		}

		if (!success) {
			final TrackingRegionRequest request = new TrackingRegionRequest(
					client.getAppId(), lat, lng, radius, bitplaceTypes);
			success = client.sendRequest(request);
			// Logged whether or not the request succeeded.
			client.logFetchedTrackingRegion(request, location);

			if (success) {
				trackingRegion = request.getTrackingRegionResponse().getTrackingRegion();
				// Stored with the same bitplaceTypes that the cache lookup above passes.
				client.cacheTrackingRegion(trackingRegion, bitplaceTypes);
			}
		}

		// After a cache miss and a failed request trackingRegion is still null, so the caller gets
		// null with success false.
		callback.deliver(client.handler, success, trackingRegion);
	}
}
