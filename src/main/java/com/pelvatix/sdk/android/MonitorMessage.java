package com.pelvatix.sdk.android;

/**
 * Set of message that {@link StandardLocationMonitor} can handle. Each
 * message has an associated callback {@link MessageCallback}
 */
public enum MonitorMessage {
    /**
     * Message that enables high power tracking (for example GPS) for the user location
     */
    ENABLE_HIGH_POWER_LOCATION_TRACKING(10),
    /**
     * Message checks the location provider accuracy. If is less than expected, will disable
     * high power tracking
     */
    CHECK_HIGH_POWER_LOCATION_TRACKING_ACCURACY(11);

    MonitorMessage(int c) {
        this.code = c;
    }

    /**
     * Used as Message.what and as the callback key. Codes must differ, since registering a second
     * message with the same code replaces the first callback.
     */
    final int code;
}
