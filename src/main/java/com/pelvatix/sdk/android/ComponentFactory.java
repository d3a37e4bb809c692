package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.events.LoggerFactory;

/**
 * Builds a {@link MonitoringCoordinator} together with the components it depends on.
 */
abstract class ComponentFactory {

    private final BitplaceEventListener eventListener;
    private final StateChangeListener stateListener;
    private final PreferencesProvider preferencesStore;

    ComponentFactory(BitplaceEventListener eventListener, StateChangeListener stateListener, PreferencesProvider preferencesStore) {
        this.eventListener = eventListener;
        this.stateListener = stateListener;
        this.preferencesStore = preferencesStore;
    }

    /**
     * The coordinator takes its factories by position. The primary, secondary, passive, fallback
     * and stub factories fill its default, passive, active, beacon and fallback slots, in
     * that order. Reordering these arguments changes which tracker each monitoring mode gets.
     */
    MonitoringCoordinator createCoordinator() {
        return new MonitoringCoordinator(getEventListener(), getStateListener(),
                createPrimaryFactory(), createSecondaryFactory(), createPassiveFactory(), createFallbackFactory(), createStubFactory(),
                createTrackerProvider(), createStatusReporter(),
                createSessionStore(), createRegistryFactory(),
                createMotionDetectorFactory(), this.preferencesStore, createEventLogger());
    }

    protected BitplaceEventListener getEventListener() {
        return this.eventListener;
    }

    protected StateChangeListener getStateListener() {
        return this.stateListener;
    }

    /**
     * Each create method is called on every createCoordinator call. Subclasses decide whether to
     * return shared or new instances.
     */
    protected abstract MonitorFactoryBase createPrimaryFactory();
    protected abstract MonitorFactoryBase createSecondaryFactory();
    protected abstract MonitorFactoryBase createPassiveFactory();
    protected abstract MonitorFactoryBase createFallbackFactory();

    protected abstract StubMonitorFactory createStubFactory();
    protected abstract LocationSourceFactory createTrackerProvider();
    protected abstract DetectorFactory createMotionDetectorFactory();
    protected abstract DetectorRegistryFactory createRegistryFactory();
    protected abstract RegionTracker createStatusReporter();

    protected abstract BitplaceStore createSessionStore();
    protected abstract LoggerFactory createEventLogger();
}
