/*
 * Runs one monitoring session. start builds a primary and a secondary monitor from the stored
 * preferences, plus a motion detector and a last-location source, and starts them on one
 * background handler thread. Motion reports pause or resume the two monitors. stop only stops
 * them; the registry's all-stopped callback later releases everything and notifies the state
 * listener. Components that handle intents are kept in trackerList, and each incoming intent is
 * passed to all of them. The overall state is derived from the two monitors alone.
 */
package com.pelvatix.sdk.android;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.pelvatix.sdk.android.datatypes.BitFlags;
import com.pelvatix.sdk.android.events.LoggableEventBuilder;
import com.pelvatix.sdk.android.events.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * Coordinates the primary and secondary trackers, the fallback location tracker and the motion detector.
 * All start, stop, pause and resume requests are handled on a dedicated handler thread.
 */
class MonitoringCoordinator implements LastLocationProvider, IntentHandler, PelvatixMonitor {

    static final Logger LOG = LoggerFactory.getLogger(MonitoringCoordinator.class);

    /**
     * Null outside a session. It is set by startMotionDetector and cleared by stopMotionDetector.
     */
    TrackingCallback motionDetector;
    /**
     * Both monitor fields are null when no session exists, and getState counts null as STOPPED.
     */
    PelvatixMonitor primaryTracker;
    PelvatixMonitor secondaryTracker;
    final StateChangeListener listener;
    private final MonitorFactoryBase defaultFactory;
    private final MonitorFactoryBase passiveFactory;
    private final MonitorFactoryBase activeFactory;
    private final MonitorFactoryBase beaconFactory;
    private final RegionTracker statusReporter;
    private final DetectorFactory motionDetectorFactory;
    final BitplaceStore sessionStore;
    final LoggerFactory eventLogger;
    private final DetectorRegistry trackerRegistry;
    private final PreferencesProvider settings;
    private final BitplaceEventListener eventListener;
    private final MonitorFactoryBase fallbackFactory;
    private final LocationSourceFactory trackerProvider;
    /**
     * Either the primary monitor itself or a separately started LocationSource. It is null when no
     * session exists.
     */
    private LastLocationProvider activeTracker;

    MonitoringCoordinator(BitplaceEventListener eventListener, StateChangeListener listener,
        MonitorFactoryBase defaultFactory, MonitorFactoryBase passiveFactory, MonitorFactoryBase activeFactory,
        MonitorFactoryBase beaconFactory, MonitorFactoryBase fallbackFactory,
        LocationSourceFactory trackerProvider, RegionTracker statusReporter, BitplaceStore sessionStore,
        DetectorRegistryFactory registryFactory, DetectorFactory motionDetectorFactory,
        PreferencesProvider settings, LoggerFactory eventLogger) {

        this.listener = listener;
        this.defaultFactory = defaultFactory;
        this.passiveFactory = passiveFactory;
        this.activeFactory = activeFactory;
        this.beaconFactory = beaconFactory;
        this.fallbackFactory = fallbackFactory;
        this.trackerProvider = trackerProvider;
        this.statusReporter = statusReporter;
        this.motionDetectorFactory = motionDetectorFactory;
        this.sessionStore = sessionStore;
        this.eventLogger = eventLogger;
        // Field initializers such as handler, trackerCallback and trackerList run before this
        // constructor body, so the registry receives a non-null callback. Moving this call into a
        // field initializer placed above trackerCallback would pass null.
        this.trackerRegistry = createRegistry(registryFactory);
        this.eventListener = eventListener;
        this.settings = settings;
    }

    private static Handler createHandler() {
        String name = MonitoringCoordinator.class.getSimpleName() + "HandlerThread";
        HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper, which returns null for a HandlerThread that
        // is not yet running.
        thread.start();
        return new Handler(thread.getLooper());
    }

    private final DetectorRegistry createRegistry(DetectorRegistryFactory registryFactory) {
        return registryFactory.createRegistry(trackerCallback);
    }

    /**
     * A handler on a separate thread dedicated to handling all monitoring requests.
     */
    final Handler handler = createHandler();
    private final RegistryCallback trackerCallback = new RegistryCallback() {
        @Override
        public void onAllStopped(DetectorRegistry registry) {
            // Posting to the handler runs the release on the handler thread, in sequence with
            // start and stop, whatever thread the registry calls from.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    releaseTrackers();
                    listener.onStateChanged(MonitoringCoordinator.this);
                }
            });
        }
    };

    /**
     * Must run on the handler thread. The motion detector is created and registered for intents
     * here, but it is started later by start().
     */
    final void startTrackers() {
        // The detector is added to trackerList first, so it sees each intent before the monitors
        // and the location source do.
        startMotionDetector();
        MonitoringPreferences preferences = this.settings.getPreferences();
        MonitorFactoryBase primaryFactory = selectFactory(preferences);
        MonitorFactoryBase secondaryFactory = selectFallbackFactory(preferences);
        this.primaryTracker = createTracker(primaryFactory, preferences);
        this.secondaryTracker = createTracker(secondaryFactory, preferences);
        // A primary monitor that can report locations is reused. Otherwise a separate
        // LocationSource is created and started at once, unlike the monitors, which wait for
        // start().
        if (this.primaryTracker instanceof LastLocationProvider) {
            this.activeTracker = (LastLocationProvider)this.primaryTracker;
        } else {
            this.activeTracker = createFallbackTracker(preferences);
        }
        applyPreferences(preferences);
    }

    private MonitorFactoryBase selectFactory(MonitoringPreferences prefs) {
        MonitorFactoryBase factory;
        // Mode 2 takes the fallback slot whatever the geo method is. For any other mode, geo
        // method 1 picks the passive slot, 2 picks the active slot and anything else picks the
        // default slot. For example, mode 0 with geo method 1 gives passiveFactory.
        boolean picksByGeoMethod = prefs.getMonitoringMode() != 2;
        if (picksByGeoMethod) {
            switch (prefs.getGeoMethod()) {
                case 1:
                    factory = this.passiveFactory;
                    break;
                case 2:
                    factory = this.activeFactory;
                    break;
                default:
                    factory = this.defaultFactory;
            }
        } else {
            factory = this.fallbackFactory;
        }
        return factory;
    }

    /**
     * Mode 1 uses fallbackFactory for the secondary tracker as well. Every other mode uses
     * beaconFactory.
     */
    private MonitorFactoryBase selectFallbackFactory(MonitoringPreferences prefs) {
        return prefs.getMonitoringMode() != 1
                ? this.beaconFactory : this.fallbackFactory;
    }

    private PelvatixMonitor createTracker(MonitorFactoryBase factory, MonitoringPreferences preferences) {
        // Every monitor shares the same listener, registry, status reporter, session store and
        // logger.
        PelvatixMonitor tracker = factory.createMonitor(eventListener, this.trackerRegistry,
                statusReporter, this.sessionStore, preferences, this.eventLogger);
        RegionTrackerListener regionListener = tracker.getRegionListener();
        if (regionListener != null) {
            // Pairs with onStopped in destroyTracker, so the region listener stays attached to the
            // status reporter only while the monitor exists.
            regionListener.onStarted(this.statusReporter);
        }
        // Registering the monitor lets the registry track it, and trackerCallback's onAllStopped
        // leads back to releaseTrackers.
        this.trackerRegistry.addSession(tracker);
        if (tracker instanceof IntentHandler) {
            trackerList.add((IntentHandler) tracker);
        }
        return tracker;
    }

    private LocationSource createFallbackTracker(MonitoringPreferences preferences) {
        LocationSource tracker = trackerProvider.createSource(statusReporter, preferences);
        if (tracker instanceof IntentHandler) {
            trackerList.add((IntentHandler) tracker);
        }
        tracker.start();
        return tracker;
    }

    /**
     * Does not call stop on the monitor. It only undoes what createTracker attached: the region
     * listener, the registry session and intent dispatch.
     */
    private void destroyTracker(PelvatixMonitor tracker) {
        if (tracker != null) {
            RegionTrackerListener regionListener = tracker.getRegionListener();
            if (regionListener != null) {
                regionListener.onStopped(this.statusReporter);
            }
            this.trackerRegistry.removeSession(tracker);
            if (tracker instanceof IntentHandler) {
                trackerList.remove(tracker);
            }
        }
    }

    private void destroyFallbackTracker(LocationSource tracker) {
        if (tracker != null) {
            tracker.stop();
            if (tracker instanceof IntentHandler) {
                trackerList.remove(tracker);
            }
        }
    }

    final void releaseTrackers() {
        // Clearing both fields makes getState report STOPPED afterwards, which lets the next
        // start() pass its guard.
        destroyTracker(this.primaryTracker);
        this.primaryTracker = null;
        destroyTracker(this.secondaryTracker);
        this.secondaryTracker = null;
        stopMotionDetector();
        // Only a LocationSource is stopped here. When activeTracker is the primary monitor and not
        // a LocationSource, it was already handled as a monitor above.
        if(this.activeTracker instanceof LocationSource) {
            destroyFallbackTracker((LocationSource) this.activeTracker);
        }
        this.activeTracker = null;
    }

    /**
     * A listener for motion state reports from {@link com.pelvatix.sdk.android.MotionStateDetector}
     */
    private final MovementListener motionListener = new MovementListener() {

        @Override
        public void onError() {
            eventLogger.logEvent(new LoggableEventBuilder()
                .setName("MotionDetectionUpdate")
                .setDescription("MotionStateDetector reported an error.")
                .setLocation(getLastLocation())
                .build());
            // An error is treated like movement: the monitors are resumed.
            resume();
        }

        @Override
        public void onMovementStateChanged(MovementState state) {
            eventLogger.logEvent(new LoggableEventBuilder()
                .setName("MotionDetectionUpdate")
                .setDescription("MotionStateDetector reported a change to state: " + state)
                .setLocation(getLastLocation())
                .build());
            switch (state) {
                case NOT_MOVING:
                    // Both transitions only post pause or resume to the handler, so they never run
                    // on the detector's calling thread.
                    pause();
                    break;
                case MOVING:
                    resume();
                    break;
                default:
                    Assertions.fail();
                    break;
            }
        }
    };

    private void startMotionDetector() {
        // The cast requires every detector from this factory to also be an IntentHandler;
        // otherwise it throws ClassCastException.
        this.motionDetector = this.motionDetectorFactory.createDetector(this.motionListener, this.handler.getLooper(), settings.getPreferences(), this.eventLogger);
        trackerList.add((IntentHandler) this.motionDetector);
    }

    /**
     * Only removes the detector from intent dispatch. stop() is called by
     * the coordinator's own stop(), not here.
     */
    private void stopMotionDetector() {
        if (this.motionDetector != null) {
            trackerList.remove(this.motionDetector);
            this.motionDetector = null;
        }
    }

    /**
     * Mode 1 maps to geofenceFlag, 2 to beaconFlag, and anything else to allFlags. These are the same mode
     * values selectFactory uses.
     */
    private void applyPreferences(MonitoringPreferences prefs) {
        int flags;
        switch (prefs.getMonitoringMode()) {
            case 1:
                flags = BitFlags.geofenceFlag;
                break;
            case 2:
                flags = BitFlags.beaconFlag;
                break;
            default:
                flags = BitFlags.allFlags;
                break;
        }
        // Example: mode 1 limits the reporter to geofence types and mode 0 enables all types.
        this.statusReporter.setBitplaceTypes(flags);
    }

    @Override
    public Location getLastLocation() {
        // Null before the first start and after a release.
        return activeTracker == null ? null: activeTracker.getLastLocation();
    }

    @Override
    public RegionTrackerListener getRegionListener() {
        // The coordinator has no region listener of its own.
        return null;
    }

    @Override
    public void start() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // PAUSED also counts as ongoing, so a paused session must be stopped and released
                // before it can be started again.
                if(getState() != TrackingState.STOPPED) {
                    LOG.warn("Pelvatix Monitoring cannot be started as it is still ongoing.");
                    return;
                }

                eventLogger.logEvent(new LoggableEventBuilder()
                    .setName("StartLocationTracking")
                    .setDescription("Starting location tracking")
                    .setLocation(getLastLocation())
                    .build());

                // The session store is cleared before the new monitors are built, so they begin
                // with an empty store.
                sessionStore.clear();
                startTrackers();
                primaryTracker.start();
                secondaryTracker.start();
                // The detector is started last, after both monitors are running.
                motionDetector.start();
            }
        });
    }

    @Override
    public void stop() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing happens if no session exists, which covers repeated stop calls.
                if (getState() == TrackingState.STOPPED) {
                    return;
                }

                eventLogger.logEvent(new LoggableEventBuilder()
                    .setName("StopLocationTracking")
                    .setDescription("Stopping location tracking")
                    .setLocation(getLastLocation())
                    .build());

                // The trackers are not released here; that happens later, from trackerCallback.
                motionDetector.stop();
                primaryTracker.stop();
                secondaryTracker.stop();
            }
        });
    }

    /**
     * Expects started trackers: both fields are null after releaseTrackers. The same holds for
     * resume().
     */
    @Override
    public void pause() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                primaryTracker.pause();
                secondaryTracker.pause();
            }
        });
    }

    @Override
    public void resume() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                primaryTracker.resume();
                secondaryTracker.resume();
            }
        });
    }

    @Override
    public TrackingState getState() {
        // STOPPED only if both monitors are stopped, PAUSED only if both are paused, otherwise
        // STARTED. For example, PAUSED with STARTED gives STARTED.
        TrackingState state1 = getTrackerState(this.primaryTracker);
        TrackingState state2 = getTrackerState(this.secondaryTracker);

        return state1 == TrackingState.STOPPED && state2 == TrackingState.STOPPED
                ? TrackingState.STOPPED : state1 == TrackingState.PAUSED && state2 == TrackingState.PAUSED
                ? TrackingState.PAUSED : TrackingState.STARTED;
    }

    private TrackingState getTrackerState(PelvatixMonitor tracker) {
        return tracker == null ? TrackingState.STOPPED : tracker.getState();
    }

    /**
     * The 2 is only the initial capacity; the list grows as handlers are added.
     */
    private final List<IntentHandler> trackerList = new ArrayList<IntentHandler>(2);

    @Override
    public boolean handleIntent(Intent intent) {
        boolean handled = false;
        // Does not stop at the first match, so every handler sees the intent. The result is true
        // if any of them handled it.
        for (IntentHandler tracker : this.trackerList) {
            if (tracker.handleIntent(intent)) {
                LOG.info("Intent was handled by " + tracker);
                handled = true;
            }
        }
        return handled;
    }

    String describeTrackers() {
        StringBuilder builder = new StringBuilder();
        boolean wasStuffDescribed = false;
        final String separator = ", ";
        for (IntentHandler tracker : this.trackerList) {
            builder.append(tracker.toString() + separator);
            wasStuffDescribed = true;
        }
        if (wasStuffDescribed) {
            // Removes the trailing ", ", so two handlers A and B give "A, B". An empty list gives
            // "(none)".
            builder.delete(builder.length() - separator.length(), builder.length());
        } else {
            builder.append("(none)");
        }
        return builder.toString();
    }

    void refreshStatusReporter() {
        this.statusReporter.start();
    }

    @Override
    public String toString() {
        // The hash code is printed in decimal.
        return String.format("PelvatixMonitoringCoordinator@%d", this.hashCode());
    }
}
