package com.pelvatix.sdk.android;

import android.os.Looper;

import com.pelvatix.sdk.android.events.LoggerFactory;

/**
 * Specifies that implementations can create instances of
 * {@link com.pelvatix.sdk.android.TrackingCallback}.
 */
interface DetectorFactory {

    /**
     * Creates a motion detector that reports to the listener on the given looper.
     */
    public TrackingCallback createDetector(MovementListener listener,
                                           Looper callbackLooper,
                                           MonitoringPreferences monitoringPreferences,
                                           LoggerFactory eventLog);
}
