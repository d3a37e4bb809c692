/*
 * Routes the ENABLE_HIGH_POWER_LOCATION_TRACKING message to
 * StandardLocationMonitor.enableHighPowerTracking and discards its boolean result.
 */
package com.pelvatix.sdk.android;

/**
 * Callback for {@link com.pelvatix.sdk.android.MonitorMessage#ENABLE_HIGH_POWER_LOCATION_TRACKING}
 */
class HighPowerEnableCallback implements MessageCallback {
    final StandardLocationMonitor monitor;

    HighPowerEnableCallback(StandardLocationMonitor m) {
        this.monitor = m;
    }

    @Override
    public void onMessage(final MonitorHandler h, final int code) {
        monitor.enableHighPowerTracking();
    }
}
