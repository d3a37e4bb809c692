/*
 * Supplies the concrete parts of the monitoring coordinator, each built on the hosting service's
 * application context. The status reporter, session store and registry factory are created on
 * first request and cached, so repeated calls share one instance. Each monitor, detector and
 * location factory is created anew on every call. Several of them get a PendingIntent that targets
 * PelvatixService.
 */
package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.pelvatix.sdk.android.events.LoggerFactory;

/**
 * Creates the components of the {@link MonitoringCoordinator} on top of the hosting {@link Service}.
 */
class ServiceComponentFactory extends ComponentFactory {

    private final Service service;

    private final BitplaceLookup bitplaceLookup;
    private final BitplaceSource bitplaceSource;
    private final BitplaceDatabase database;
    private final LocationUpdateListener locationUpdateListener;
    /**
     * Not final because these are filled on first use by their create methods.
     */
    private RegionTracker statusReporter;
    private BitplaceStore sessionStore;
    private DetectorRegistryFactory registryFactory;
    private final LoggerFactory eventLogger;

    ServiceComponentFactory(BitplaceEventListener eventListener, StateChangeListener stateListener, PreferencesProvider preferencesStore, LocationUpdateListener locationUpdateListener, BitplaceDatabase database, Service service,
                            BitplaceLookup bitplaceLookup, BitplaceSource bitplaceSource, LoggerFactory eventLogger) {
        super(eventListener, stateListener, preferencesStore);
        this.locationUpdateListener = locationUpdateListener;
        this.database = database;
        this.service = service;
        this.bitplaceLookup = bitplaceLookup;
        this.bitplaceSource = bitplaceSource;
        this.eventLogger = eventLogger;
    }

    Service getService() {
        return this.service;
    }

    protected LocationUpdateListener getLocationUpdateListener() {
        return this.locationUpdateListener;
    }

    protected BitplaceDatabase getDatabase() {
        return this.database;
    }

    /**
     * With the same component and request code 0, every call matches the same PendingIntent. All
     * users therefore share one intent that routes to PelvatixService. FLAG_UPDATE_CURRENT only
     * replaces extras, and this intent has none.
     */
    protected PendingIntent createServicePendingIntent() {

        Context ctx = getService().getApplicationContext();
        Intent serviceIntent = new Intent(ctx, PelvatixService.class);
        return PendingIntent.getService(ctx, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected RegionTracker createStatusReporter() {
        // Cached, so every caller gets the same reporter. It is built with the injected event
        // logger.
        if (this.statusReporter == null) {
            this.statusReporter = new TrackingRegionMonitor(getLocationUpdateListener(), createEventLogger());
        }
        return this.statusReporter;
    }

    @Override
    protected BitplaceStore createSessionStore() {
        // One store backed by the shared database, created on first use.
        if (this.sessionStore == null) {
            this.sessionStore = new InBitplaceStore(getDatabase());
        }
        return this.sessionStore;
    }

    @Override
    protected DetectorRegistryFactory createRegistryFactory() {
        if (registryFactory == null) {
            registryFactory = new DetectorRegistryFactory();
        }
        return registryFactory;
    }

    @Override
    protected LoggerFactory createEventLogger() {
        return this.eventLogger;
    }

    /**
     * Returns the concrete type; createMotionDetectorFactory only widens it.
     */
    protected PendingIntentDetectorFactory createMotionDetectorFactoryImpl() {
        return new PendingIntentDetectorFactory(this.service.getApplicationContext(), createServicePendingIntent());
    }

    @Override
    protected DetectorFactory createMotionDetectorFactory() {
        return createMotionDetectorFactoryImpl();
    }

    @Override
    protected MonitorFactoryBase createPrimaryFactory() {
        // Goes to the coordinator's default slot, which supplies the primary monitor when the mode
        // is not 2 and the geo method is neither 1 nor 2.
        return new StandardLocationMonitorFactory(this.service.getApplicationContext());
    }

    @Override
    protected MonitorFactoryBase createSecondaryFactory() {
        // Goes to the passive slot, which supplies the primary monitor when the geo method is 1
        // and the mode is not 2.
        return new LocationGeofenceMonitorProvider(this.service.getApplicationContext(), createServicePendingIntent());
    }

    @Override
    protected MonitorFactoryBase createPassiveFactory() {
        // Goes to the active slot, which supplies the primary monitor when the geo method is 2 and
        // the mode is not 2.
        return new GmsGeofenceMonitorProvider(this.service.getApplicationContext(), createServicePendingIntent());
    }

    @Override
    protected MonitorFactoryBase createFallbackFactory() {
        // Goes to the beacon slot, which supplies the secondary monitor in every mode except 1.
        return new ServiceMonitorFactory(this.service, this.bitplaceLookup, this.bitplaceSource);
    }

    @Override
    protected StubMonitorFactory createStubFactory() {
        // Goes to the coordinator's fallback slot, which supplies the primary monitor in mode 2
        // and the secondary monitor in mode 1.
        return new StubMonitorFactory();
    }

    @Override
    protected LocationSourceFactory createTrackerProvider() {
        Context appContext = this.service.getApplicationContext();
        // The location client and the factory both use the application context, and updates are
        // delivered through the service PendingIntent.
        return new GmsLocationFollowerFactory(new FusedLocationClient(appContext), createServicePendingIntent(), appContext);
    }
}
