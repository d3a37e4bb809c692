/*
 * Creates geofence-based monitors. Each createMonitor call builds a GeofencePelvatixMonitor wired
 * to the shared PendingIntent, a new GeofenceManager that reports through the given event logger,
 * a new MonitoredBitplaceDatabase, and a handler on its own newly started background thread.
 * Because configure is a no-op, the monitor is returned exactly as constructed.
 */
package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.pelvatix.sdk.android.events.LoggerFactory;

import org.slf4j.Logger;

/**
 * Builds a GeofencePelvatixMonitor backed by the Play services geofencing API.
 */
class GmsGeofenceMonitorProvider extends MonitoringServiceBase {
    static final Logger LOG = LoggerFactory.getLogger(GmsGeofenceMonitorProvider.class);

    /**
     * The same intent is handed to every monitor this provider creates, so all of them target one
     * delivery point for geofence events.
     */
    private final PendingIntent pendingIntent;

    GmsGeofenceMonitorProvider(final Context appContext, final PendingIntent intent) {
        super(appContext);
        pendingIntent = intent;
    }

    /**
     * Protected so a subclass can supply a different GeofenceManager; a new instance is made on
     * each call.
     */
    protected GeofenceManager createGeofenceManager(LoggerFactory reporter) {
        return new GeofenceManager(getContext(), reporter);
    }

    @Override
    PelvatixMonitor createMonitor(final BitplaceEventListener eventNotifier,
                                                 final StateChangeListener bitplaceRegistry,
                                                 final RegionTracker regionProvider,
                                                 final BitplaceStore bitplaceStore,
                                                 final MonitoringPreferences monitoringPreferences,
                                                 final LoggerFactory eventLogger) {
        final GeofencePelvatixMonitor monitor = new GeofencePelvatixMonitor(
                regionProvider,
                eventNotifier,
                bitplaceRegistry,
                bitplaceStore,
                eventLogger,
                createEventFactory(monitoringPreferences),
                createGeofenceManager(eventLogger),
                pendingIntent,
                createHandler(),
                createMonitoredBitplaceDatabase()
        );
        configure(monitor, monitoringPreferences);
        return monitor;
    }

    private MonitoredBitplaceDatabase createMonitoredBitplaceDatabase() {
        return new MonitoredBitplaceDatabase(getContext());
    }

    private Handler createHandler() {
        // start() must come before getLooper(), which returns null for a HandlerThread that has
        // not started. Each monitor gets its own background thread.
        final HandlerThread t = new HandlerThread("GmsGeofencePelvatixMonitorHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        t.start();
        return new Handler(t.getLooper());
    }

    @Override
    protected void configure(PelvatixMonitor monitor, final MonitoringPreferences preferences) {
        // no-op
    }
}
