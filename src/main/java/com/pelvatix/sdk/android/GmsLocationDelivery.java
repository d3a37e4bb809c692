/*
 * Runnable posted by GmsGeoPelvatixMonitor.handleIntent that, on the monitor's handler thread,
 * forwards a location to onLocationUpdate only while the monitor is STARTED and its accuracy
 * passes isBelowThreshold; every fix that reaches the accuracy check is logged with its accuracy
 * and verdict.
 */
package com.pelvatix.sdk.android;

/**
 * GmsLocationDelivery delivers an event of a new location become available
 */
class GmsLocationDelivery implements Runnable {

    final GmsGeoPelvatixMonitor monitor;

    final LocationUpdate locationIntent;

    GmsLocationDelivery(final GmsGeoPelvatixMonitor monitor, final LocationUpdate intent) {
        this.monitor = monitor;
        this.locationIntent = intent;
    }

    @Override
    public void run() {
        // The state is checked when the task runs, so fixes queued before a stop are dropped.
        if (monitor.getState() == TrackingState.STARTED) {
            final float accuracy = locationIntent.location.getAccuracy();
            final boolean isAccurate = monitor.isBelowThreshold(accuracy);
            GmsGeoPelvatixMonitor.logger.info(String.format("GMS location service delivered new location with accuracy: %f, acceptable: %b", accuracy, isAccurate));
            if (isAccurate) {
                monitor.onLocationUpdate(locationIntent.location);
            }
        }
    }
}
