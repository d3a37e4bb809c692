/*
 * Runs on the monitor's handler: only a STOPPED monitor moves to STARTED and then requests
 * geofence location updates, so repeated starts do nothing.
 */
package com.pelvatix.sdk.android;

/**
 * StartMonitorTask starts the monitor if it is stopped
 */

class StartMonitorTask implements Runnable {

    final GeofencePelvatixMonitor monitor;

    StartMonitorTask(GeofencePelvatixMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        if (monitor.state == TrackingState.STOPPED) {
            monitor.state = TrackingState.STARTED;
            monitor.startGeofenceMonitoring();
        }
    }
}
