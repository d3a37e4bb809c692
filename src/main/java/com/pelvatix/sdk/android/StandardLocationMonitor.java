/*
 * Tracks the user's location through a LocationProvider using two listeners. A coarse, low-power
 * listener stays on while the monitor runs, and a fine, high-power listener is switched on and
 * off. Each mode is on exactly when its listener field is non-null. Location updates are requested
 * on the MonitorHandler's looper, so listener callbacks, the periodic accuracy check and the
 * delayed reactivation all run on that one background thread. The accuracy check turns high power
 * off when no accepted fix arrived within the check interval and queues its reactivation, while
 * the listeners toggle it based on accuracy and speed.
 */
package com.pelvatix.sdk.android;

import android.location.Criteria;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.pelvatix.sdk.android.events.LoggableEventBuilder;
import com.pelvatix.sdk.android.events.LoggerFactory;

import org.slf4j.Logger;

class StandardLocationMonitor extends AbstractLocationTracker {
    static final Logger LOG = LoggerFactory.getLogger(StandardLocationMonitor.class);
    /**
     * This is null until setSettings or the first getDistanceThreshold call.
     * enableHighPowerTracking and checkHighPowerAccuracy read it, so it must be set before high
     * power tracking starts.
     */
    MonitoringSettings settings;
    private LowPowerLocationListener lowPowerListener;
    private HighPowerLocationListener highPowerListener;
    /**
     * Name of the coarse provider in use. It is kept so enableHighPowerTracking can refuse a fine
     * provider with the same name, and LowPowerLocationListener includes it in its log line.
     */
    String lowPowerProvider;
    final MonitorHandler handler;

    private final LocationProvider locationProvider;

    /**
     * Notified of session start and stop and of high power enable and disable; it is also
     * registered as the GPS status listener while high power is on.
     */
    private final GpsEventListener statistics;

    StandardLocationMonitor(BitplaceEventListener eventNotifier,
                            StateChangeListener bitplaceRegistry,
                            RegionTracker regionProvider,
                            BitplaceStore store,
                            BitplaceEventDetectorFactory bitplaceDetector,
                            EventFactory eventFactory,
                            LocationProvider locationProvider,
                            GpsEventListener statistics,
                            LocationFilter locationFilter,
                            LoggerFactory eventLogger
    ) {
        super(regionProvider, eventNotifier, bitplaceRegistry, store, eventLogger, eventFactory, bitplaceDetector, locationFilter);
        this.locationProvider = locationProvider;
        // The handler thread starts here, at construction, not in onStart.
        this.handler = createHandler();
        this.statistics = statistics;
    }

    void setSettings(MonitoringSettings settings) {
        this.settings = settings;
    }


    private MonitorHandler createHandler() {
        HandlerThread t = new HandlerThread("GeoPelvatixMonitorHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        t.start();

        final MonitorHandler monitorHandler = new MonitorHandler(t.getLooper());
        // Both message codes are bound to this monitor: CHECK runs checkHighPowerAccuracy and
        // ENABLE runs enableHighPowerTracking, each on the handler thread.
        final MessageCallback accuracyCheck = new AccuracyCheckCallback(this);
        monitorHandler.registerCallback(MonitorMessage.CHECK_HIGH_POWER_LOCATION_TRACKING_ACCURACY, accuracyCheck);
        final MessageCallback highPowerEnabledCallback = new HighPowerEnableCallback(this);
        monitorHandler.registerCallback(MonitorMessage.ENABLE_HIGH_POWER_LOCATION_TRACKING, highPowerEnabledCallback);
        return monitorHandler;
    }

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected RadiusThreshold getDistanceThreshold() {
        // Defaults are applied lazily (30 s low power interval, 60 s check, 5 min reactivation)
        // and then kept, so later calls do not warn again.
        if (settings == null) {
            LOG.warn("MonitoringSettings are not set. Using default values.");
            this.settings = MonitoringSettings.defaultSettings();
        }
        return settings;
    }

    private void addGpsStatusListener() {
        locationProvider.addGpsStatusListener(statistics);
    }

    private void removeGpsStatusListener() {
        locationProvider.removeGpsStatusListener(statistics);
    }

    @Override
    protected void onStart() {
        getEventLogger().logEvent(new LoggableEventBuilder()
                        .setName("EnableLocationManagerTracking")
                        .setDescription("Enabling standard location tracking")
                        .build()
        );
        statistics.onSessionStart();
        // Low power goes first so that lowPowerProvider is set when enableHighPowerTracking
        // compares provider names.
        enableLowPowerTracking();
        enableHighPowerTracking();
    }

    @Override
    protected void onStop() {
        // High power is torn down first, which also cancels any pending accuracy check. Both
        // listener fields end up null, so both modes read as off afterwards.
        disableHighPowerTracking();
        disableLowPowerTracking();
        statistics.onSessionStop();
    }

    private void enableLowPowerTracking() {
        // The listener-field guard stops a repeated start from registering a second low-power
        // listener.
        if (isLowPowerEnabled()) {
            LOG.trace("Won't enable low power tracking as it appears already enabled");
        } else {
            LOG.trace("Enabling low power location tracking");
            lowPowerProvider = findLowPowerProvider();
            if (lowPowerProvider == null) {
                getEventLogger().logEvent(new LoggableEventBuilder()
                                .setName("NoAvailableLocationProviders")
                                .setDescription("No available location providers. Location tracking will stop.")
                                .setLocation(this.getLastLocation())
                                .build()
                );
                LOG.error("Not possible to track user's location: the system returned no available location providers. Are all location provides disabled? Is location access disabled system-wide?");
                // With no enabled coarse provider, the monitor stops itself.
                this.stop();
            } else {
                this.lowPowerListener = createLowPowerListener();
                // Coarse updates arrive at most every 30000 ms (30 s) and after 30 m of movement,
                // delivered on the handler's looper.
                locationProvider.requestUpdates(
                        lowPowerProvider,
                        30000L,
                        30.0F, lowPowerListener,
                        getLooper());
            }
        }
    }

    private void disableLowPowerTracking() {
        if (isLowPowerEnabled()) {
            locationProvider.removeUpdates(lowPowerListener);
            lowPowerListener = null;
        }
    }

    /**
     * Returns true if high power is on afterwards. Returns false when no enabled fine provider
     * exists, or when the fine provider has the same name as the low-power one, for example when
     * both criteria pick the device's single enabled provider.
     */
    final boolean enableHighPowerTracking() {
        if (isHighPowerEnabled()) {
            return true;
        }
        String provider = findHighPowerProvider();
        if (provider != null) {
            if (!sameProvider(provider, lowPowerProvider)) {
                LOG.info("Enabling high power location tracking with provider: " + provider);
                getEventLogger().logEvent(new LoggableEventBuilder()
                                .setName("StartGPS")
                                .setDescription("Enabling high power location tracking (GPS)")
                                .setLocation(this.getLastLocation())
                                .build()
                );
                // A new listener is created on each enable, so lastAcceptedTime restarts at 0 and
                // the first accuracy check needs a fix accepted within its interval.
                this.highPowerListener = createHighPowerListener();
                // Fine updates arrive at most every 120000 ms (2 min) or after 30 m of movement.
                locationProvider.requestUpdates(
                        provider,
                        120000L,
                        30.0F,
                        highPowerListener,
                        getLooper());
                addGpsStatusListener();
                statistics.onEnabled();
                // The first accuracy check runs after accuracyCheckInterval, which is 60 s with
                // defaults.
                handler.scheduleMessage(MonitorMessage.CHECK_HIGH_POWER_LOCATION_TRACKING_ACCURACY,
                        settings.accuracyCheckInterval);
                return true;
            }
        }
        return false;
    }

    final void disableHighPowerTracking() {
        // Logging, listener removal and statistics run only when high power was on; the pending
        // accuracy check is cancelled either way.
        if (isHighPowerEnabled()) {
            LOG.info("Disabling high power location tracking");
            getEventLogger().logEvent(new LoggableEventBuilder()
                            .setName("StopGPS")
                            .setDescription("Disabling high power location tracking (GPS)")
                            .setLocation(this.getLastLocation())
                            .build()
            );
            locationProvider.removeUpdates(highPowerListener);
            highPowerListener = null;
            removeGpsStatusListener();
            statistics.onDisabled();
        }
        handler.cancelMessage(MonitorMessage.CHECK_HIGH_POWER_LOCATION_TRACKING_ACCURACY);
    }

    private boolean isLowPowerEnabled() {
        return lowPowerListener != null;
    }

    final boolean isHighPowerEnabled() {
        return highPowerListener != null;
    }

    /**
     * These protected factory methods let a subclass substitute its own listeners; they are called
     * on every enable.
     */
    protected LowPowerLocationListener createLowPowerListener() {
        return new LowPowerLocationListener(this);
    }

    protected HighPowerLocationListener createHighPowerListener() {
        return new HighPowerLocationListener(this);
    }

    /**
     * Runs from the CHECK message; with the 60 s default interval, a last accepted fix 45 s ago
     * passes and queues the next check in 60 s. A fix 75 s ago, or no accepted fix at all
     * (lastAcceptedTime 0 gives a huge elapsed time), fails: high power is disabled and ENABLE is
     * queued in 300000 ms. When high power is off the method does nothing, so no further check is
     * queued.
     */
    void checkHighPowerAccuracy() {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Checking high power location provider accuracy. highPowerOutdoorsLocationListener=" + highPowerListener);
        }
        if (highPowerListener != null) {
            boolean isHighPowerProviderAccuracyAcceptable;
            final long currentTime = System.currentTimeMillis();
            long elapsed = currentTime - highPowerListener.lastAcceptedTime;
            // A negative gap means the stored time is later than the clock. The stamp is reset and
            // this one check passes.
            if (elapsed < 0) {
                // Maybe the clock was set back?
                highPowerListener.lastAcceptedTime = 0;
                isHighPowerProviderAccuracyAcceptable = true;
            } else {
                // If a location update was received in the last interval,
                // then accuracy is acceptable
                isHighPowerProviderAccuracyAcceptable = elapsed < settings.accuracyCheckInterval;
            }
            if (LOG.isTraceEnabled()) {
                LOG.trace("isHighPowerProviderAccuracyAcceptable=" + isHighPowerProviderAccuracyAcceptable);
            }
            if (!isHighPowerProviderAccuracyAcceptable) {
                disableHighPowerTracking();
                // Schedule a re-enable of high power tracking
                handler.scheduleMessage(MonitorMessage.ENABLE_HIGH_POWER_LOCATION_TRACKING,
                        settings.highPowerReactivationInterval);
            } else {
                handler.scheduleMessage(MonitorMessage.CHECK_HIGH_POWER_LOCATION_TRACKING_ACCURACY,
                        settings.accuracyCheckInterval);
            }
        }
    }

    private Looper getLooper() {
        return handler.getLooper();
    }

    private Criteria createCriteria() {
        // Common base for both provider searches: no altitude, bearing, speed or cost is required,
        // and each search then adds its own accuracy and power level.
        final Criteria c = new Criteria();
        c.setAltitudeRequired(false);
        c.setBearingRequired(false);
        c.setCostAllowed(false);
        c.setSpeedRequired(false);
        return c;
    }

    private String findLowPowerProvider() {
        // first, we must find location providers (for this device) matching the specified
        // criteria.
        final Criteria coarse = createCriteria();
        coarse.setAccuracy(Criteria.ACCURACY_COARSE);
        coarse.setPowerRequirement(Criteria.POWER_LOW);
        // next, get the best provider from the above subset
        final String lowPowerOutdoorsProvider = locationProvider.getBestProvider(coarse, true);
        LOG.info("Low power location provider: " + lowPowerOutdoorsProvider);
        return lowPowerOutdoorsProvider;
    }

    private String findHighPowerProvider() {
        // first, search criteria
        final Criteria fine = createCriteria();
        fine.setAccuracy(Criteria.ACCURACY_FINE);
        fine.setPowerRequirement(Criteria.POWER_HIGH);
        // next, of those matching criteria, get best provider
        final String highPowerOutdoorsProvider = locationProvider.getBestProvider(fine, true);
        LOG.info("High power outdoors location provider: " + highPowerOutdoorsProvider);
        return highPowerOutdoorsProvider;
    }

    private static boolean sameProvider(final String provider, final String anotherProvider) {
        // Null-safe comparison: two nulls count as the same, and one null counts as different.
        return provider == null ? anotherProvider == null : provider.equals(anotherProvider);
    }

    @Override
    public String toString() {
        return String.format("StandardLocationGeoPelvatixMonitor@%d", this.hashCode());
    }
}
