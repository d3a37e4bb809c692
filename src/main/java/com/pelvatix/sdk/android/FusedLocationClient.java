/*
 * Makes one-shot calls to the fused location API. Each method connects a GoogleApiClient built for
 * LocationServices, blocks until the API answers, and disconnects again, so no connection is held
 * between calls. Requesting and removing updates report success as a boolean, and getLastLocation
 * returns a Location or null. Every method must run off the main thread because connecting and
 * awaiting both block.
 */
package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;

import com.pelvatix.sdk.android.events.LoggerFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.slf4j.Logger;

class FusedLocationClient extends GoogleClientConnection {
    private static final Logger LOG = LoggerFactory.getLogger(FusedLocationClient.class);

    FusedLocationClient(Context context) {
        super(context);
    }

    @Override
    protected GoogleApiClient createClient() {
        // Called lazily by getClient in the base class the first time a client is needed.
        return new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
    }

    /**
     * Registers the specified intent for periodic location scans, using the specified
     * LocationRequest.
     */
    boolean requestUpdates(LocationRequest locationRequest, PendingIntent pendingIntentForUpdates) {
        LOG.debug("requestFusedLocationUpdates --"
            + " locationRequest=" + locationRequest
            + "pendingIntentForUpdates" + pendingIntentForUpdates);

        Assertions.assertNotMainThread();

        boolean success;

        // Reuses the cached result if the client is still connected; otherwise blocks for a new
        // connection.
        ConnectionResult result = connect();
        if (!result.isSuccess()) {
            LOG.error("Not possible to track user's location: the Pelvatix SDK cannot connect "
                + "to Google mobile services. Is a reasonably up to date version of"
                + " Google Play Services installed on this device?");
            success = false;
        } else {
            LOG.debug("Connected to GoogleApiClient");

            PendingResult<Status> locationRequestResult =
                LocationServices.FusedLocationApi.requestLocationUpdates(getClient(), locationRequest,
                    pendingIntentForUpdates);

            // Blocks the calling thread until the fused location API answers.
            Status status = locationRequestResult.await();
            LOG.debug("Requested location updates -- status=" + status);

            // Disconnecting does not cancel the request; updates keep arriving through the
            // PendingIntent.
            disconnectClient();
            LOG.debug("Voluntarily disconnected from client -- status=" + status);

            // Also false when the API answers with a failure status, not only when connecting
            // fails.
            success = status.isSuccess();
        }

        return success;
    }

	/**
	 * Disables periodic scans. Assumes that location periodic location updates 
	 * have already been requested, for the same pending intent.
	 */
	boolean removeUpdates(PendingIntent pendingIntentForScans) {
        Assertions.assertNotMainThread();
        boolean success;

        ConnectionResult result = connect();
        if (!result.isSuccess()) {
            LOG.error("Can't connect to Google mobile services to disable location"
                + " tracking. Has the Google Play services app been uninstalled from this device?");
            success = false;
        } else {
            GoogleApiClient client = getClient();
            PendingResult<Status> locationRequestResult =
                LocationServices.FusedLocationApi.removeLocationUpdates(client,
                    pendingIntentForScans);

            // Blocks like requestUpdates; the client is disconnected whether or not the status
            // succeeded.
            Status status = locationRequestResult.await();
            disconnectClient();
            LOG.debug("Removed location updates -- status=" + status);

            success = status.isSuccess();
        }

        return success;
	}

	/**
	 * Returns the last known location, or null if the client could not connect
	 * or no location is available.
	 */
    Location getLastLocation() {
        Assertions.assertNotMainThread();
        Location result;

        ConnectionResult connectionResult = connect();
        if (!connectionResult.isSuccess()) {
            LOG.error("Not possible to access the user's location: the Pelvatix SDK"
                + " cannot connect to Google mobile services. Is a reasonably up to date"
                + " version of Google Play Services installed on this device?");
            result = null;
        } else {
            LOG.debug("Connected to GoogleApiClient");

            // The client is disconnected right after reading, so each call pays for a fresh
            // blocking connect.
            result = LocationServices.FusedLocationApi.getLastLocation(getClient());
            disconnectClient();
        }

        return result;
    }
}
