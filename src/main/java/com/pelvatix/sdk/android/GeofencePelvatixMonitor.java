/*
 * Keeps Play services geofences in step with the current tracking region and turns geofence
 * transitions into BitplaceIN and BitplaceOUT events. Intents from the pending intent are parsed
 * on the caller's thread and posted as tasks to the handler, so event handling, start and stop run
 * on the handler's thread. When the region tracker reports a new region, RegionDiff splits the
 * pelvatix into groups that are removed, watched for exit, or watched for entry and exit.
 * Transitions are matched back by numeric request id through monitoredStore, and bitplaceStore
 * holds the entered pelvatix, so an event is dispatched only when it changes that set.
 */
package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;

import com.pelvatix.sdk.android.events.LoggableEventBuilder;
import com.pelvatix.sdk.android.events.LoggableEvent;
import com.pelvatix.sdk.android.events.LoggerFactory;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.datatypes.EventType;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Monitors pelvatix with Play services geofences and reports BitplaceIN and BitplaceOUT events. <br/>
 * Also handles location updates.
 */
public class GeofencePelvatixMonitor implements RegionTrackerListener, LastLocationProvider, IntentHandler, PelvatixMonitor {

    private final RegionTracker reporter;
    private final BitplaceEventListener eventListener;
    /**
     * Written by StartMonitorTask and StopMonitorTask; onRegionChanged and handleGeofencingEvent
     * act only while it is STARTED.
     */
    TrackingState state = TrackingState.STOPPED;
    final StateChangeListener stateListener;
    /**
     * Pelvatix currently entered: updateBitplaceState adds on BitplaceIN and removes on
     * BitplaceOUT, and onRegionChanged passes its contents to RegionDiff as the set each place is
     * checked against.
     */
    final BitplaceStore bitplaceStore;
    private final LoggerFactory analytics;
    final EventFactory eventFactory;
    private final PendingIntent pendingIntent;
    private final GeofenceManager geofenceManager;
    private final Handler handler;
    /**
     * Pelvatix whose geofences addNewPelvatix registered successfully; handleGeofenceTransition
     * looks ids up here, and StopMonitorTask clears it.
     */
    final MonitoredBitplaceStore monitoredStore;
    /**
     * Most recent non-null location passed to reportLocation; null until the first one arrives.
     */
    private Location lastLocation;

    GeofencePelvatixMonitor(RegionTracker reporter, BitplaceEventListener eventListener,
                             StateChangeListener stateListener, BitplaceStore bitplaceStore,
                             LoggerFactory analytics, EventFactory eventFactory,
                             GeofenceManager geofenceManager, PendingIntent pendingIntent,
                             Handler handler, MonitoredBitplaceStore monitoredStore) {
        this.reporter = reporter;
        this.eventListener = eventListener;
        this.stateListener = stateListener;
        this.bitplaceStore = bitplaceStore;
        this.analytics = analytics;
        this.eventFactory = eventFactory;
        this.geofenceManager = geofenceManager;
        this.pendingIntent = pendingIntent;
        this.handler = handler;
        this.monitoredStore = monitoredStore;
    }

    /**
     * Starts monitoring on the handler thread
     */
    @Override
    public void start() {
        // Posting instead of running directly puts start in the same queue as stop and the intent
        // tasks; StartMonitorTask does nothing unless the state is STOPPED.
        handler.post(new StartMonitorTask(this));
    }

    /**
     * Asks for balanced-power updates every 15 minutes (900000 ms), no faster than every 10
     * minutes (600000 ms), and only after 500 metres of movement, delivered through the same
     * pending intent as the geofences.
     */
    protected void startGeofenceMonitoring() {
        final LocationRequest request = new LocationRequest();
        request.setInterval(TimeUnit.MINUTES.toMillis(15));
        request.setFastestInterval(TimeUnit.MINUTES.toMillis(10));
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        request.setSmallestDisplacement(500);
        // On failure stop posts a StopMonitorTask; because StartMonitorTask has already set
        // STARTED, that task removes geofences before setting STOPPED.
        if (!geofenceManager.requestUpdates(request, pendingIntent)) {
            stop();
        }
    }

    protected void removeAllGeofences() {
        // Removes every geofence registered with this pending intent, the main region geofence
        // included, whatever monitoredStore lists.
        geofenceManager.removeAllGeofences(pendingIntent);
    }

    /**
     * Does a diff between old and new regions and finds out which pelvatix has to be removed and added
     *
     * @param from Outdated Region
     * @param to   Newer Region
     */
    @Override
    public void onRegionChanged(final TrackingRegion from, final TrackingRegion to) {
        // Region changes that arrive while the monitor is not STARTED are dropped, so no geofences
        // are registered after a stop.
        if (getState() == TrackingState.STARTED) {
            final LoggableEventBuilder changes = new LoggableEventBuilder();
            // The main region geofence is added before the diff, using the same fixed request id
            // each time; its result is not checked.
            addMainRegionGeofence(to);
            // Capacity is the manager's remaining slots, plus one for each old-region place that
            // is removed. Example: capacity 2 and three unentered new-region pelvatix A, B, C
            // sorted nearest first gives toMonitor [A, B], lastAdded B and overLimit true.
            final RegionDiff diff = new RegionDiff(geofenceManager.getRemainingCapacity(),
                from, to, bitplaceStore.getAll());
            // 1st old-region-only pelvatix not entered: their geofences are removed
            removeOldPelvatix(diff.getToRemove(), changes);
            // 2nd old-region-only pelvatix that are entered: watch for exit
            monitorEnterPelvatix(diff.getRetainedOld(), changes);
            // 3rd new-region-only pelvatix that are entered: watch for entry and exit
            monitorExitPelvatix(diff.getRetainedNew(), changes);
            // 4th new-region-only pelvatix not entered, as far as capacity allows
            addNewPelvatix(diff.getToMonitor(), changes);
            // All four steps record into one builder, so a region change yields a single logged
            // event; the location may be null if none has arrived yet.
            changes.setLocation(getLastLocation());
            analytics.logEvent(changes.build());
            // When slots ran out, the tracker is handed the farthest bitplace that still fit, with
            // this monitor as listener; lastAdded is null if no slot was free at all.
            if (diff.isOverLimit()) {
                reporter.checkBitplace(diff.getLastAdded(), getRegionListener());
            }
        }
    }

    /**
     * Exit-only geofence with an EXIT initial trigger, so a device already outside the new region
     * triggers it as soon as it is added.
     */
    private void addMainRegionGeofence(final TrackingRegion r) {
        final GeofencingRequest request = new GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
            .addGeofence(buildMainRegionGeofence(r)).build();
        geofenceManager.addGeofences(request, pendingIntent);
    }

    /**
     * The store and the change log are updated only when the manager reports success; on failure
     * monitoredStore keeps listing these pelvatix.
     */
    private void removeOldPelvatix(final List<Bitplace> pelvatix, final LoggableEventBuilder changes) {
        if (pelvatix.size() == 0) return;
        final List<String> geofenceIds = new ArrayList<>(pelvatix.size());
        for (final Bitplace place : pelvatix) {
            geofenceIds.add(toRequestId(place));
        }
        if (geofenceManager.removeGeofences(geofenceIds)) {
            monitoredStore.removePelvatix(pelvatix);
            changes.removePelvatix(pelvatix);
        }
    }

    /**
     * Entered pelvatix that are only in the old region get exit-only geofences, so leaving is the
     * one transition still reported for them; monitoredStore is not changed here.
     */
    private void monitorEnterPelvatix(final List<Bitplace> pelvatix, final LoggableEventBuilder changes) {
        if (pelvatix.size() == 0) return;
        final GeofencingRequest.Builder request = new GeofencingRequest.Builder();
        request.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT);
        for (final Bitplace place : pelvatix) {
            request.addGeofence(buildGeofence(place, Geofence.GEOFENCE_TRANSITION_EXIT));
        }
        if (geofenceManager.addGeofences(request.build(), pendingIntent)) {
            changes.updatePelvatix(pelvatix, Geofence.GEOFENCE_TRANSITION_EXIT);
        }
    }

    /**
     * Entered pelvatix that are only in the new region are registered for both entry and exit with
     * both initial triggers; only the change log records them, not monitoredStore.
     */
    private void monitorExitPelvatix(final List<Bitplace> pelvatix, final LoggableEventBuilder changes) {
        if (pelvatix.size() == 0) return;
        final GeofencingRequest.Builder request = new GeofencingRequest.Builder();
        request.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT);
        for (final Bitplace place : pelvatix) {
            request.addGeofence(buildGeofence(place, Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT));
        }
        if (geofenceManager.addGeofences(request.build(), pendingIntent)) {
            changes.updatePelvatix(pelvatix, Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
        }
    }

    /**
     * Unentered new-region pelvatix get entry and exit geofences. Only on success are they saved
     * to monitoredStore, which handleGeofenceTransition needs to find them by id.
     */
    private void addNewPelvatix(final List<Bitplace> pelvatix, final LoggableEventBuilder changes) {
        if (pelvatix.size() == 0) return;
        final GeofencingRequest.Builder request = new GeofencingRequest.Builder();
        request.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT);
        for (final Bitplace place : pelvatix) {
            request.addGeofence(buildGeofence(place, Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT));
        }
        if (geofenceManager.addGeofences(request.build(), pendingIntent)) {
            monitoredStore.addPelvatix(pelvatix);
            changes.addPelvatix(pelvatix);
        }
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Both handlers run on every intent, with no short-circuit, so an intent that carries both
        // a geofence event and a location gets both posted; the result is true if either one
        // recognised it.
        final boolean geofence = handleGeofenceIntent(intent);
        final boolean location = handleLocationIntent(intent);
        return geofence || location;
    }

    public boolean handleGeofenceIntent(Intent intent) {
        // The event is parsed here on the caller's thread, and only a recognised geofence event is
        // posted to the handler.
        final GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        final boolean result = GeofenceManager.isGeofenceEvent(event);
        if (result) {
            handler.post(new GeofenceEventTask(this, event));
        }
        return result;
    }

    /**
     * Posts a location update found in the intent to the handler thread
     */
    public boolean handleLocationIntent(Intent intent) {
        // A null from fromIntent means the intent carries no location update.
        final LocationUpdate location = LocationUpdate.fromIntent(intent);
        final boolean result = (location != null);
        if (result) {
            handler.post(new LocationIntentTask(this, location));
        }
        return result;
    }

    /**
     * Delivers the events of the triggering bitplace geofences and reports the triggering location
     */
    void handleGeofencingEvent(final GeofencingEvent event) {
        // Events already queued when the monitor stops are ignored here, including their
        // triggering location.
        if (state == TrackingState.STARTED) {
            for (final Geofence geofence : event.getTriggeringGeofences()) {
                // The main region geofence has the non-numeric id "BP_MAIN_REGION" and is skipped,
                // so its exit only leads to the location report below.
                if (isBitplaceGeofence(geofence)) {
                    handleGeofenceTransition(event, geofence);
                }
            }
            // Runs after every transition is handled, so the region tracker receives the new
            // location only after the entered state has been updated.
            reportLocation(event.getTriggeringLocation());
        }
    }

    void handleLocationUpdate(LocationUpdate locationUpdate) {
        // Unlike handleGeofencingEvent, this runs whatever the tracking state is.
        reportLocation(locationUpdate.location);
    }

    /**
     * Logs the location, keeps it as the last one and passes it to the region tracker
     */
    private void reportLocation(Location location) {
        // A null location is dropped without being logged, stored or forwarded.
        if (location != null) {
            final LoggableEvent analyticsEvent = new LoggableEventBuilder().
                setName("LocationUpdateFromSystem").
                setDescription("Received location update from the system").
                setLocation(location).build();
            analytics.logEvent(analyticsEvent);
            this.lastLocation = location;
            reporter.updateLocation(location);
        }
    }

    private void handleGeofenceTransition(final GeofencingEvent event, final Geofence geofence) {
        // The caller checked isBitplaceGeofence first, so the id is non-null when it is unboxed
        // for findById.
        final Long bitplaceId = parseBitplaceId(geofence);
        // Transitions for pelvatix no longer in the monitored store are ignored.
        final Bitplace bitplace = monitoredStore.findById(bitplaceId);
        if (bitplace != null) {
            // Only ENTER and EXIT map to an event type; any other transition value gives null and
            // is dropped.
            final EventType type = toTransitionType(event.getGeofenceTransition());
            if (type != null) {
                dispatchEvent(eventFactory.createEvent(type, bitplace, event.getTriggeringLocation()), bitplace);
            }
        }
    }

    /**
     * Dispatches the pelvatix event if it changes the entered state of the bitplace
     */
    void dispatchEvent(BitplaceEvent event, Bitplace bitplace) {
        // An event that would not change the entered set is neither logged nor delivered; for
        // example, a second BitplaceIN for a place already in bitplaceStore is dropped.
        if (updateBitplaceState(event.getType(), bitplace)) {
            notifyBitplaceEvent(event);
        }
    }

    private boolean updateBitplaceState(EventType eventType, Bitplace bitplace) {
        boolean changed = false;
        // Example: BitplaceIN for place 7 not in the store adds it and returns true; BitplaceOUT
        // for place 7 afterwards removes it and returns true; a repeated BitplaceOUT returns
        // false. Any other type returns false.
        if (eventType == EventType.BitplaceIN) {
            if (!bitplaceStore.contains(bitplace)) {
                bitplaceStore.add(bitplace);
                changed = true;
            }
        } else if (eventType == EventType.BitplaceOUT) {
            if (bitplaceStore.contains(bitplace)) {
                bitplaceStore.remove(bitplace);
                changed = true;
            }
        }
        return changed;
    }

    private void notifyBitplaceEvent(final BitplaceEvent bitplaceEvent) {
        // The event is logged before listeners are notified.
        logBitplaceEvent(bitplaceEvent);
        eventListener.onBitplaceEvent(this, bitplaceEvent, null, true);
    }

    private void logBitplaceEvent(final BitplaceEvent bitplaceEvent) {
        final LoggableEventBuilder trackingBuilder = new LoggableEventBuilder().withEvent(bitplaceEvent);
        analytics.logEvent(trackingBuilder.build());
    }

    /**
     * Maps a Play services transition constant to an event type, or null for any other value.
     */
    private EventType toTransitionType(final int transitionType) {
        EventType type = null;
        switch (transitionType) {

            case Geofence.GEOFENCE_TRANSITION_ENTER:
                type = EventType.BitplaceIN;
                break;

            case Geofence.GEOFENCE_TRANSITION_EXIT:
                type = EventType.BitplaceOUT;
                break;

        }
        return type;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Stops monitoring on the handler thread
     */
    @Override
    public void stop() {
        handler.post(new StopMonitorTask(this));
    }

    /**
     * Request ids are the numeric ids in monitoredStore plus the main region id, which is always
     * appended, so at least one id is always sent.
     */
    final void removeMonitoredGeofences() {
        // delete all pelvatix geofences
        final List<String> geofences = new ArrayList<>(monitoredStore.size());
        for (final Bitplace place : monitoredStore.getAll()) {
            geofences.add(toRequestId(place));
        }
        geofences.add(getMainRegionId());
        if (!geofences.isEmpty()) {
            geofenceManager.removeGeofences(geofences);
        }
    }

    @Override
    public TrackingState getState() {
        return state;
    }

    /**
     * @return {@code this} monitor as the region tracker listener
     */
    @Override
    public RegionTrackerListener getRegionListener() {
        return this;
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onStarted(RegionTracker tracker) {
        // Subscribes this monitor to the tracker's region changes, handing over the handler;
        // onStopped removes the subscription.
        tracker.addListenerOnHandler(this, handler);
    }

    @Override
    public void onStopped(RegionTracker tracker) {
        tracker.removeListener(this);
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * The bitplace id as a decimal string; parseBitplaceId reverses it, so id 42 becomes "42" and
     * is read back as 42L.
     */
    static String toRequestId(final Bitplace place) {
        return String.valueOf(place.getBitplaceId());
    }

    /**
     * The radius is at least 5 metres, so a bitplace radius of 2.5 gives a 5 metre circle; the
     * geofence never expires, so only an explicit removal ends it.
     */
    private static Geofence buildGeofence(final Bitplace place, final int transition) {
        final Geofence.Builder builder = new Geofence.Builder();
        builder.setRequestId(toRequestId(place))
            .setCircularRegion(place.getLatitude(), place.getLongitude(), Math.max((float) place.getRadius(), 5))
            .setTransitionTypes(transition)
            .setExpirationDuration(Geofence.NEVER_EXPIRE);
        return builder.build();
    }

    /**
     * Returns null for any request id that is not a decimal long, such as the main region id.
     */
    private static Long parseBitplaceId(final Geofence geofence) {
        Long id = null;
        try {
            id = Long.parseLong(geofence.getRequestId());
        } catch (NumberFormatException ex) {
            // not a bitplace geofence
        }
        return id;
    }

    private static boolean isBitplaceGeofence(final Geofence geofence) {
        return parseBitplaceId(geofence) != null;
    }

    /**
     * Kept non-numeric so that parseBitplaceId returns null for it and it is never mistaken for a
     * bitplace.
     */
    static String getMainRegionId() {
        return "BP_MAIN_REGION";
    }

    /**
     * The main region circle is at least 50 metres and triggers only on exit, which shows the
     * device has left the tracked region.
     */
    private static Geofence buildMainRegionGeofence(TrackingRegion region) {
        final Geofence.Builder builder = new Geofence.Builder();
        builder.setRequestId(getMainRegionId())
            .setCircularRegion(region.getLatitude(), region.getLongitude(), Math.max((float) region.getRadius(), 50))
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
            .setExpirationDuration(Geofence.NEVER_EXPIRE);
        return builder.build();
    }
}
