/*
 * Runnable that carries one GeofencingEvent onto the monitor's handler thread, where run hands it
 * to handleGeofencingEvent; that method decides whether the event is acted on.
 */
package com.pelvatix.sdk.android;

import com.google.android.gms.location.GeofencingEvent;

/**
 * GeofenceEventTask delivers a geofencing event to the monitor
 */
 class GeofenceEventTask implements Runnable {

    final GeofencePelvatixMonitor monitor;

    final GeofencingEvent event;

    GeofenceEventTask(GeofencePelvatixMonitor monitor, GeofencingEvent event) {
        this.monitor = monitor;
        this.event = event;
    }

    @Override
    public void run() {
        monitor.handleGeofencingEvent(event);
    }
}
