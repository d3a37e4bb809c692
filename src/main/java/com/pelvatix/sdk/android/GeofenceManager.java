/*
 * Adds and removes Play services geofences for a PendingIntent and keeps a local set of request
 * ids so it can report how many of the 100 slots remain. Each operation connects the client and
 * blocks on await() for the result. It updates the id set only when the call succeeds, reports a
 * failure as a logged event, and then disconnects. The blocking await is why every operation
 * asserts that it is not running on the main thread.
 */
package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.pelvatix.sdk.android.events.LoggableEvent;
import com.pelvatix.sdk.android.events.LoggableEventBuilder;
import com.pelvatix.sdk.android.events.LoggerFactory;

import org.slf4j.Logger;

class GeofenceManager extends FusedLocationClient {
    private static final Logger LOG = LoggerFactory.getLogger(GeofenceManager.class);
    /**
     * The cap on tracked geofences; it is used only for the capacity arithmetic and as the id
     * set's initial size.
     */
    private static final int MAX_CONCURRENT_GEO_FENCES = 100;

    /**
     * Holds the request ids of geofences that were added successfully and not yet removed. Because
     * it is a Set, adding the same id again counts once against the capacity.
     */
    private final Set geofenceIds = new HashSet(MAX_CONCURRENT_GEO_FENCES);
    LoggerFactory reporter;

    GeofenceManager(Context ctx, LoggerFactory reporter) {
        super(ctx);
        this.reporter = reporter;
    }

    boolean addGeofences(final GeofencingRequest request, final PendingIntent intent) {
        Assertions.assertNotMainThread();
        boolean success = false;
        // If the connection fails, the geofencing API is not called and the method returns false.
        if (!this.connect().isSuccess()) {
            LOG.error("Not possible to add geofences to monitor: the Pelvatix SDK cannot connect to Google mobile services. Is a reasonably up to date version of Google Play Services installed on this device?");
        } else {
            LOG.debug("Connected to GoogleApiClient");
            final Status status = LocationServices.GeofencingApi.addGeofences(getClient(), request, intent).await();
            LOG.debug("Requested addition of geofences -- status=" + status);
            if (status.isSuccess()) {
                for (Geofence f : request.getGeofences()) {
                    this.geofenceIds.add(f.getRequestId());
                }
            } else {
                // reportError runs before disconnectClient because it reads the last location
                // through the client while it is still connected.
                reportError(status, "adding geofences");
            }
            this.disconnectClient();
            // success starts as false, so the result is simply status.isSuccess().
            success |= status.isSuccess();
        }
        return success;
    }

    boolean removeGeofences(final List<String> geofenceIds) {
        Assertions.assertNotMainThread();
        boolean success = false;
        if (!this.connect().isSuccess()) {
            LOG.error("Not possible to remove geofences: the Pelvatix SDK cannot connect to Google mobile services. Is a reasonably up to date version of Google Play Services installed on this device?");
        } else {
            LOG.debug("Connected to GoogleApiClient");
            final Status status = LocationServices.GeofencingApi.removeGeofences(getClient(), geofenceIds).await();
            LOG.debug("Requested removal of geofences -- status=" + status);
            if (status.isSuccess()) {
                // removeAll ignores any ids that are not in the set.
                this.geofenceIds.removeAll(geofenceIds);
            } else {
                reportError(status, "removing geofences");
            }
            this.disconnectClient();
            success |= status.isSuccess();
        }
        return success;
    }

    /**
     * Removes every geofence that reports to the given intent.
     */
    boolean removeAllGeofences(final PendingIntent intent) {
        Assertions.assertNotMainThread();
        boolean success = false;
        if (this.connect().isSuccess()) {
            final Status status = LocationServices.GeofencingApi.removeGeofences(getClient(), intent).await();
            if (status.isSuccess()) {
                // A successful bulk removal empties the whole id set.
                this.geofenceIds.clear();
            } else {
                reportError(status, "removing all geofences");
            }
            this.disconnectClient();
            success = status.isSuccess();
        }
        return success;
    }

    /**
     * Example: with 30 ids tracked, the result is 100 - 30 = 70.
     */
    int getRemainingCapacity() {
        return MAX_CONCURRENT_GEO_FENCES - geofenceIds.size();
    }

    /**
     * Builds an event named "Error " + what. Its description is the quoted status-code string and
     * its location is the client's last known location.
     */
    private void reportError(final Status status, final String what) {
        final LoggableEvent event = new LoggableEventBuilder()
                .setName("Error " + what)
                .setDescription(String.format("'%s'", GeofenceStatusCodes.getStatusCodeString(status.getStatusCode())))
                .setLocation(LocationServices.FusedLocationApi.getLastLocation(getClient()))
                .build();
        reporter.logEvent(event);
    }

    /**
     * Returns true when the event is non-null and either its transition or its error code differs
     * from -1.
     */
    static boolean isGeofenceEvent(final GeofencingEvent geofencingEvent) {
        return geofencingEvent != null && (geofencingEvent.getGeofenceTransition() != -1 || geofencingEvent.getErrorCode() != -1);
    }
}
