/*
 * Creates GmsGeoPelvatixMonitor instances that receive locations through the shared PendingIntent.
 * Each monitor gets its own FusedLocationClient, plus a location filter and an event factory built
 * from the monitoring preferences. After construction, configure gives the monitor a default
 * RadiusThreshold.
 */
package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.content.Context;

import com.pelvatix.sdk.android.events.LoggerFactory;

import org.slf4j.Logger;

/**
 * Builds a GmsGeoPelvatixMonitor that receives locations through the given PendingIntent.
 */
class LocationGeofenceMonitorProvider extends MonitoringServiceBase {
    static final Logger LOG = LoggerFactory.getLogger(LocationGeofenceMonitorProvider.class);

    private final PendingIntent pendingIntent;

    LocationGeofenceMonitorProvider(final Context appContext, final PendingIntent intent) {
        super(appContext);
        pendingIntent = intent;
    }

    /**
     * Returns a new FusedLocationClient on every call, so each monitor gets its own.
     */
    protected FusedLocationClient createLocationClient() {
        return new FusedLocationClient(getContext());
    }

    @Override
    PelvatixMonitor createMonitor(final BitplaceEventListener eventNotifier,
                                                 final StateChangeListener registry,
                                                 final RegionTracker regionProvider,
                                                 final BitplaceStore bitplaceStore,
                                                 final MonitoringPreferences monitoringPreferences,
                                                 final LoggerFactory eventLogger) {
        final GmsGeoPelvatixMonitor monitor = new GmsGeoPelvatixMonitor(eventNotifier, registry,
                regionProvider, bitplaceStore, getDetectorFactory(), createEventFactory(monitoringPreferences), createLocationClient(),
                pendingIntent, createLocationFilter(monitoringPreferences), eventLogger);
        configure(monitor, monitoringPreferences);
        return monitor;
    }

    @Override
    protected void configure(final PelvatixMonitor monitor, final MonitoringPreferences preferences) {
        // Only a GmsGeoPelvatixMonitor is configured; any other monitor is logged and left
        // unchanged.
        if (!(monitor instanceof GmsGeoPelvatixMonitor)) {
            LOG.error(String.format("%s not an instance of %s. Skipping configuration.", monitor, GmsGeoPelvatixMonitor.class));
        } else {
            // The threshold always comes from RadiusThreshold.createDefault(); the preferences
            // argument is not used.
            final RadiusThreshold distanceThreshold = RadiusThreshold.createDefault();
            GmsGeoPelvatixMonitor tcm = (GmsGeoPelvatixMonitor) monitor;
            tcm.setSettings(distanceThreshold);
        }
    }
}
