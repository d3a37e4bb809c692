/*
 * Builds a LocationSource that sends its updates to the given RegionTracker.
 */
package com.pelvatix.sdk.android;

interface LocationSourceFactory {
    public LocationSource createSource(RegionTracker updateTarget,
        MonitoringPreferences monitoringPreferences);
}
