/*
 * Receives fine-provider fixes for StandardLocationMonitor. A fix whose accuracy passes the
 * monitor's threshold is time-stamped and forwarded. Any fix that reports a speed above the
 * settings' threshold turns high power tracking off and schedules its reactivation.
 */
package com.pelvatix.sdk.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Location listener adopted for high power location provider
 */
public class HighPowerLocationListener implements LocationListener {
    final StandardLocationMonitor monitor;
    /**
     * Holds the time of the last accepted fix, taken from Location.getTime(). It is 0 until a fix
     * is accepted, and checkHighPowerAccuracy compares it with the current time.
     */
    long lastAcceptedTime;

    protected HighPowerLocationListener(StandardLocationMonitor geoMonitor) {
        this.monitor = geoMonitor;
        this.lastAcceptedTime = 0;
    }

    @Override
    public void onLocationChanged(Location location) {
        final float accuracy = location.getAccuracy();
        final boolean accepted = monitor.isBelowThreshold(accuracy);
        StandardLocationMonitor.LOG.info(String.format("High power tracking delivered new location with accuracy: %f, acceptable: %s", accuracy, accepted ? "yes" : "no"));
        if (accepted) {
            lastAcceptedTime = location.getTime();
            monitor.onLocationUpdate(location);
        }
        // check if we need to switch to low power mode
        boolean lowPow = false;
        // The speed check runs for rejected fixes too, and a fix without a speed never switches
        // tracking off. Example: a speed of 20 exceeds the threshold of 18, so tracking is
        // disabled.
        if (location.hasSpeed()) {
            float speed = location.getSpeed();
            lowPow = (speed > monitor.settings.speedThreshold);
        }
        if (lowPow) {
            // The re-enable message is queued after highPowerReactivationInterval (5 min with
            // defaults), and only if no such message is already pending.
            monitor.disableHighPowerTracking();
            // Wait before trying to reactivate the high power location provider.
            monitor.handler.scheduleMessage(MonitorMessage.ENABLE_HIGH_POWER_LOCATION_TRACKING, monitor.settings.highPowerReactivationInterval);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
