/*
 * Handles coarse-provider fixes for StandardLocationMonitor. An acceptable fix turns high power
 * tracking off and cancels any pending reactivation before the fix is forwarded. An unacceptable
 * fix schedules high power tracking to come back.
 */
package com.pelvatix.sdk.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

/**
 * Location listener adopted for low power location provider
 */
public class LowPowerLocationListener implements LocationListener {
    final StandardLocationMonitor monitor;

    protected LowPowerLocationListener(StandardLocationMonitor myMonitor) {
        monitor = myMonitor;
    }

    @Override
    public void onLocationChanged(Location location) {
        final float accuracy = location.getAccuracy();
        final boolean accepted = monitor.isBelowThreshold(accuracy);
        StandardLocationMonitor.LOG.info(String.format("Low power tracking (%s) delivered new location with accuracy: %f, acceptable: %s", monitor.lowPowerProvider, accuracy, accepted ? "yes" : "no"));
        if (accepted) {
            switchToLowPower();
            monitor.onLocationUpdate(location);
        } else {
            scheduleHighPowerReactivation();
        }
    }

    private void switchToLowPower() {
        if (monitor.isHighPowerEnabled()) {
            monitor.disableHighPowerTracking();
        }
        // Cancelling the pending ENABLE message keeps a reactivation queued by an earlier bad fix
        // from turning high power back on after a good coarse fix.
        monitor.handler.cancelMessage(MonitorMessage.ENABLE_HIGH_POWER_LOCATION_TRACKING);
    }

    private void scheduleHighPowerReactivation() {
        // Nothing is scheduled while high power is already on. With defaults the delay is 30000 ms
        // (30 s). Because scheduleMessage skips a code that is already pending, repeated bad fixes
        // do not push the reactivation further out.
        if (!monitor.isHighPowerEnabled()) {
            long reactivationIn = monitor.settings.lowPowerInterval;
            StandardLocationMonitor.LOG.debug("Low power location accuracy unacceptable. Scheduling reactivation of high power location tracker in " + TimeUnit.MILLISECONDS.toSeconds(reactivationIn));
            monitor.handler.scheduleMessage(MonitorMessage.ENABLE_HIGH_POWER_LOCATION_TRACKING, reactivationIn);
        }
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        // no-op
    }

    @Override
    public void onProviderEnabled(final String provider) {
        // no-op
    }

    @Override
    public void onProviderDisabled(final String provider) {
        // no-op
    }
}
