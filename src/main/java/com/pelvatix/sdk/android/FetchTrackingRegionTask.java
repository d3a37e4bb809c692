package com.pelvatix.sdk.android;

import android.location.Location;

import com.pelvatix.sdk.android.datatypes.CacheTrackingRegion;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.backend.TrackingRegionRequest;

/**
 * Returns a tracking region from the database cache when one exists, otherwise fetches and caches
 * it.
 */
class FetchTrackingRegionTask implements Runnable {
	final PelvatixClient client;
	final Location location;
	final int limit;
	final double radius;
	final ResultFuture callback;


	FetchTrackingRegionTask(PelvatixClient aClient, Location origin, int aNumToFetch, double aRange, ResultFuture aCallback) {
		client = aClient;
		location = origin;
		limit = aNumToFetch;
		radius = aRange;
		callback = aCallback;
	}


	@Override
	public void run() {
		final double lat = location.getLatitude();
		final double lng = location.getLongitude();
		boolean success = false;

		// The cache lookup uses only position and limit; radius is used only for the backend
		// request.
		TrackingRegion trackingRegion =
				client.database.getTrackingRegion(lat, lng, limit);

		if (trackingRegion != null) {
			success = true;
			// The cast relies on the database returning CacheTrackingRegion instances.
			client.logCachedTrackingRegion((CacheTrackingRegion) trackingRegion, location);
		}

		if (!success) {
			final TrackingRegionRequest request = new TrackingRegionRequest(
					client.getAppId(), lat, lng, radius, limit);
			success = client.sendRequest(request);
			// Logs even on failure, before success is checked.
			client.logFetchedTrackingRegion(request, location);

			if (success) {
				trackingRegion = request.getTrackingRegionResponse().getTrackingRegion();
				client.cacheTrackingRegion(trackingRegion, limit);
			}
		}

		callback.deliver(client.handler, success, trackingRegion);
	}
}
