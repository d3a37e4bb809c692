package com.pelvatix.sdk.android;

import java.util.concurrent.TimeUnit;

/**
 * Thresholds used by Pelvatix Monitoring service (based on {@link StandardLocationMonitor}).
 */
class MonitoringSettings extends RadiusThreshold {
    /**
     * All intervals are held in milliseconds, converted from the units given to the constructor.
     */
    final long lowPowerInterval;
    final long speedThreshold;
    final long accuracyCheckInterval;
    final long highPowerReactivationInterval;

    /**
     * Creates thresholds for monitoring intervals and accuracy.
     *
     * @param lowPowerInterval Delay before high power tracking is reactivated after the low power
     *                         location provider delivered a location with unacceptable accuracy.
     * @param lowPowerIntervalUnit Time unit to define low power interval.
     * @param accuracyCheckInterval Interval between checks on the high power location provider
     *                              accuracy.
     * @param accuracyCheckIntervalUnit Time unit to define accuracy interval.
     * @param highPowerReactivationInterval After a high power location tracking is disabled,
     *                                      this is the time interval, after which, it is activated
     *                                      again.
     * @param highPowerStopIntervalUnit Time unit to stop interval.
     */
    MonitoringSettings(long lowPowerInterval, TimeUnit lowPowerIntervalUnit,
                       long accuracyCheckInterval,
                       TimeUnit accuracyCheckIntervalUnit,
                       long highPowerReactivationInterval,
                       TimeUnit highPowerStopIntervalUnit
    ) {
        // The radius and speed thresholds are fixed here; the constructor arguments only set the
        // intervals.
        super(125f);
        this.lowPowerInterval = lowPowerIntervalUnit.toMillis(lowPowerInterval);
        this.accuracyCheckInterval = accuracyCheckIntervalUnit.toMillis(accuracyCheckInterval);
        this.highPowerReactivationInterval = highPowerStopIntervalUnit.toMillis(highPowerReactivationInterval);
        // Compared with Location.getSpeed(), which is in metres per second, so 18 is about 64.8
        // km/h.
        this.speedThreshold = 18L;
    }

    /**
     * Creates settings with default values.
     * @return Default {@link MonitoringSettings} instance
     */
    static MonitoringSettings defaultSettings() {
        return new MonitoringSettings(30L,  // high power reactivation after an unacceptable low power location: 30 seconds
                TimeUnit.SECONDS,
                60L, // high power GPS accuracy is re-checked every minute
                TimeUnit.SECONDS,
                5L, // if GPS accuracy was found not acceptable, it is re-enabled (if needed) after 5min.
                TimeUnit.MINUTES
        );
    }
}
