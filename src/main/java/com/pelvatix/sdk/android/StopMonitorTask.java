/*
 * Runs on the monitor's handler and undoes a start. If the monitor is STARTED it removes its
 * geofences, then empties monitoredStore and dispatches a BitplaceOUT for each entered bitplace,
 * and finally sets STOPPED and notifies the state listener.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.datatypes.EventType;

/**
 * StopMonitorTask stops the monitor, clears the monitored pelvatix and reports leaving every entered bitplace
 */
 class StopMonitorTask implements Runnable {
    final GeofencePelvatixMonitor monitor;

    StopMonitorTask(GeofencePelvatixMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        if (monitor.state != TrackingState.STOPPED) {
            // Only a STARTED monitor removes geofences; any other state that is not STOPPED skips
            // that step but still clears the store and reports exits.
            if (monitor.state == TrackingState.STARTED) {
                monitor.removeMonitoredGeofences();
                monitor.removeAllGeofences();
            }

            monitor.monitoredStore.clear();
            // generate BitplaceOut event
            for (Bitplace bitplace : monitor.bitplaceStore.getAll()) {
                // Each OUT goes through dispatchEvent, which removes the place from bitplaceStore,
                // so each entered bitplace is reported once, with the last known location, which
                // may be null.
                final BitplaceEvent event = monitor.eventFactory.createEvent(EventType.BitplaceOUT, bitplace, monitor.getLastLocation());
                monitor.dispatchEvent(event, bitplace);
            }
            monitor.state = TrackingState.STOPPED;
            // The listener is called after the state is set, so getState already returns STOPPED
            // inside the callback.
            monitor.stateListener.onStateChanged(monitor);
        }
    }
}
