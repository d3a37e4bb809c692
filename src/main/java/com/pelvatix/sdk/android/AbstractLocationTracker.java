/*
 * Base for location trackers that turn system fixes into bitplace events. A fix that passes the
 * accuracy filter and the acceptsLocation hook becomes lastLocation, goes to the region tracker,
 * and then the current tracking region is processed. When the fix lies inside that region, a
 * detector built from the stored bitplaces yields events, which are logged and sent to the
 * listener, and the detector's bitplaces are added to the store. Start, stop, pause and resume are
 * posted to the subclass's handler as runnables that change the package-visible state field.
 */
package com.pelvatix.sdk.android;

import android.location.Location;
import android.os.Handler;

import com.pelvatix.sdk.android.datatypes.BeaconBitplace;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.datatypes.EventType;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.events.LoggableEventBuilder;
import com.pelvatix.sdk.android.events.LoggerFactory;

import org.slf4j.Logger;

public abstract class AbstractLocationTracker implements RegionTrackerListener, LastLocationProvider, PelvatixMonitor {

    private static final Logger logger = LoggerFactory.getLogger(AbstractLocationTracker.class);

    private final RegionTracker regionProvider;
    private final BitplaceEventListener eventNotifier;
    final StateChangeListener bitplaceRegistry;
    private final BitplaceStore bitplaceStore;
    final LoggerFactory eventLogger;
    private final EventFactory eventFactory;
    private final BitplaceEventDetectorFactory regionDetector;
    private final LocationFilter accuracyFilter;
    /**
     * Written only by the tracking runnables on the handler thread; onRegionChanged ignores
     * regions while it is STOPPED but still processes them when PAUSED.
     */
    TrackingState state = TrackingState.STOPPED;
    /**
     * Null until the first fix passes both filters; events built before then carry a null
     * location.
     */
    private Location lastLocation;

    public AbstractLocationTracker(RegionTracker regionProvider, BitplaceEventListener eventNotifier,
                                   StateChangeListener bitplaceRegistry,
                                   BitplaceStore bitplaceStore, LoggerFactory eventLogger,
                                   EventFactory eventFactory, BitplaceEventDetectorFactory regionDetector,
                                   LocationFilter accuracyFilter) {
        this.regionProvider = regionProvider;
        this.eventNotifier = eventNotifier;
        this.bitplaceRegistry = bitplaceRegistry;
        this.bitplaceStore = bitplaceStore;
        this.eventLogger = eventLogger;
        this.eventFactory = eventFactory;
        this.regionDetector = regionDetector;
        this.accuracyFilter = accuracyFilter;
    }

    protected abstract Handler getHandler();

    protected abstract RadiusThreshold getDistanceThreshold();

    protected abstract void onStart();

    protected abstract void onStop();

    protected final LoggerFactory getEventLogger() {
        return eventLogger;
    }

    protected final LocationFilter getAccuracyFilter() {
        return accuracyFilter;
    }

    @Override
    public RegionTrackerListener getRegionListener() {

        return this;
    }

    @Override
    public void start() {
        // Posted rather than run inline, so each state change happens on the looper that the
        // region callbacks assert.
        getHandler().post(new StartTrackingRunnable(this));
    }

    @Override
    public void stop() {
        getHandler().post(new StopTrackingRunnable(this));
    }

    @Override
    public void pause() {
        getHandler().post(new PauseTrackingRunnable(this));
    }

    @Override
    public void resume() {
        getHandler().post(new ResumeTrackingRunnable(this));
    }

    @Override
    public TrackingState getState() {
        return state;
    }

    protected void onLocationUpdate(final Location location) {
        // A fix the accuracy filter rejects is dropped without being logged; one it accepts is
        // logged even if acceptsLocation then rejects it.
        if (accuracyFilter.acceptsLocation(location)) {

            eventLogger.logEvent(new LoggableEventBuilder()
                    .setName("LocationUpdateFromSystem")
                    .setDescription("Received location update from the system")
                    .setLocation(location)
                    .build());

            if (acceptsLocation(location)) {

                logger.info(String.format("New location has coordinates: %f, %f and accuracy: %f",
                        location.getLatitude(), location.getLongitude(), location.getAccuracy()));
                // lastLocation is set before the region work because processRegion and notifyEvent
                // read the field, not the parameter.
                lastLocation = location;
                regionProvider.updateLocation(lastLocation);
                refreshRegion();
            }
        }
    }

    /**
     * Accepts every fix by default; a subclass can override this to add a second check after the
     * accuracy filter.
     */
    boolean acceptsLocation(Location location) {
        return true;
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    protected void refreshRegion() {
        processRegion(regionProvider.getTrackingRegion());
    }

    protected void processRegion(TrackingRegion region) {
        // A null region, or a fix outside the region, leaves the store and the listener untouched.
        if (region != null && region.isInside(lastLocation)) {
            BitplaceEventSource detectionResult = regionDetector.createDetector(lastLocation, region, bitplaceStore.getAll(), eventFactory);

            for (BitplaceEvent event : detectionResult.detectEvents()) {
                notifyEvent(event);
            }
            // The store gains the detector's bitplaces only after every event has been sent, so
            // the detector worked from the store's contents as they were before this fix.
            bitplaceStore.addAll(detectionResult.getPelvatix());
        }
    }

    private void notifyEvent(BitplaceEvent event) {
        final LoggableEventBuilder eventBuilder = new LoggableEventBuilder().withEvent(event);
        eventLogger.logEvent(eventBuilder.build());
        // The tracker itself is passed as the event source.
        eventNotifier.onBitplaceEvent(this, event, lastLocation, true);
    }

    @Override
    public void onFinished() {

        Assertions.assertSameLooper(getHandler().getLooper());
    }

    @Override
    public void onRegionChanged(TrackingRegion oldRegion, TrackingRegion newRegion) {

        Assertions.assertSameLooper(getHandler().getLooper());
        // A paused tracker still reacts to region changes; a stopped one does not.
        if (state != TrackingState.STOPPED)
            processRegion(newRegion);
    }

    @Override
    public void onStarted(RegionTracker notifier) {

        // Registered with this tracker's own handler, whose looper onRegionChanged and onFinished
        // check.
        notifier.addListenerOnHandler(this, getHandler());
    }

    @Override
    public void onStopped(RegionTracker notifier) {

        notifier.removeListener(this);
    }

    // Geo pelvatix are dropped and reported as left; beacon pelvatix are kept.
    void removeOutOfRangePelvatix() {
        for (Bitplace bitplace : bitplaceStore.getAll()) {

            // isAssignableFrom keeps subclasses of BeaconBitplace as well as that exact class.
            if (!BeaconBitplace.class.isAssignableFrom(bitplace.getClass())) {

                bitplaceStore.remove(bitplace);
                sendBitplaceOut(bitplace);
            }
        }
    }

    private void sendBitplaceOut(Bitplace bitplace) {
        notifyEvent(eventFactory.createEvent(EventType.BitplaceOUT, bitplace, lastLocation));
    }

    protected boolean isBelowThreshold(final float distance) {
        // Strictly less than: with a radius of 125, a distance of 124.9 is below the threshold but
        // 125 is not.
        return distance < getDistanceThreshold().radius;
    }
}
