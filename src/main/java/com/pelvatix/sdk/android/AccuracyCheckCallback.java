/*
 * Routes the accuracy-check message to StandardLocationMonitor.checkHighPowerAccuracy and ignores
 * the handler and message code passed in.
 */
package com.pelvatix.sdk.android;

class AccuracyCheckCallback implements MessageCallback {
    final StandardLocationMonitor monitor;

    AccuracyCheckCallback(StandardLocationMonitor m) {
        this.monitor = m;
    }

    @Override
    public void onMessage(MonitorHandler h, int code) {
        monitor.checkHighPowerAccuracy();
    }
}
