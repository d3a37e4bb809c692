package com.pelvatix.sdk.android;

/**
 * LocationIntentTask delivers an event of a new location update available
 */
class LocationIntentTask implements Runnable {

    final GeofencePelvatixMonitor monitor;

    final LocationUpdate locationIntent;

    LocationIntentTask(GeofencePelvatixMonitor monitor, LocationUpdate intent) {
        this.monitor = monitor;
        this.locationIntent = intent;
    }

    @Override
    public void run() {
        // Unlike geofence events, location updates are reported whatever the tracking state.
        monitor.handleLocationUpdate(locationIntent);
    }
}
