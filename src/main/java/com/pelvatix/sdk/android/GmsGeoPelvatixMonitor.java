/*
 * Location tracker that gets fused location updates from Play services through a pending intent
 * and feeds accepted fixes to the AbstractLocationTracker base on a private background thread.
 * onStart requests updates and stops the tracker if the request fails, and onStop removes them.
 * handleIntent runs on the caller's thread: it extracts the location, drops it if the accuracy
 * filter rejects the intent, and otherwise posts a GmsLocationDelivery to the handler, where the
 * state and accuracy threshold are checked.
 */
package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.pelvatix.sdk.android.events.LoggableEvent;
import com.pelvatix.sdk.android.events.LoggableEventBuilder;
import com.pelvatix.sdk.android.events.LoggerFactory;
import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * The GmsGeoPelvatixMonitor is a Pelvatix monitoring service that uses
 * location updates from Google Play Services.
 */
public class GmsGeoPelvatixMonitor extends AbstractLocationTracker implements IntentHandler {

    /**
     * Also used by GmsLocationDelivery to log each delivered fix.
     */
    static final Logger logger = LoggerFactory.getLogger(GmsGeoPelvatixMonitor.class);

    private final Handler handler;

    private final FusedLocationClient playServicesClient;

    private final PendingIntent pendingIntent;

    private RadiusThreshold settings;

    GmsGeoPelvatixMonitor(BitplaceEventListener eventNotifier, StateChangeListener stateListener, RegionTracker regionTracker,
                           BitplaceStore monitoredBitplaceStore, BitplaceEventDetectorFactory bitplaceEventDetectorFactory,
                           EventFactory eventFactory, FusedLocationClient playServicesClient, PendingIntent pendingIntent,
                           LocationFilter locationValidator, LoggerFactory analytics) {
        super(regionTracker, eventNotifier, stateListener, monitoredBitplaceStore, analytics, eventFactory, bitplaceEventDetectorFactory, locationValidator);
        this.playServicesClient = playServicesClient;
        this.pendingIntent = pendingIntent;
        // The background thread is created and started in the constructor, so each instance owns
        // one looper thread from the moment it is built.
        this.handler = createHandler();
    }

    /**
     * Creates a handler running on its own background thread
     */
    private Handler createHandler() {
        // The thread must be started before getLooper is called; getLooper waits until the
        // thread's looper is ready.
        final HandlerThread thread = new HandlerThread("GMSLocationMonitorHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // start handlerThread looping to wait for handler intents

        return new Handler(thread.getLooper());
    }

    void setSettings(RadiusThreshold settings) {
        this.settings = settings;
    }

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected RadiusThreshold getDistanceThreshold() {
        // Lazily falls back to the defaults on first read if setSettings was never called; a later
        // setSettings call replaces them.
        if (settings == null) {
            logger.warn("MonitoringSettings are not set. Using default values.");
            settings = RadiusThreshold.createDefault();
        }
        return settings;
    }

    @Override
    protected void onStart() {
        final boolean success = playServicesClient.requestUpdates(createTrackingRequest(), pendingIntent);

        // stop is called on failure, but the analytics event below is still logged in both cases,
        // with its description telling success from failure.
        if (!success) {
            stop();
        }

        final LoggableEvent analyticsEvent = new LoggableEventBuilder().
                setName("EnablePlayServicesLocationTracking").
                setDescription(success ? "Requested location updates from Play services" : "Failure requesting location updates from Play services").build();
        getEventLogger().logEvent(analyticsEvent);
    }

    @Override
    protected void onStop() {
        logger.trace("Disabling location tracking");
        playServicesClient.removeUpdates(pendingIntent);
    }

    @Override
    public boolean handleIntent(Intent intent) {
        final LocationUpdate location = LocationUpdate.fromIntent(intent);
        // The result counts the intent as handled whenever it carries a location, even if the
        // accuracy filter then rejects it.
        final boolean result = (location != null && location.location != null);
        if (result) {
            logger.info("Handling location intent. Location provider: " + location.location.getProvider());
            // Rejected intents are logged with their full extras and are not posted to the
            // handler.
            if (!getAccuracyFilter().acceptsIntent(intent)) {
                logger.warn("will ignore intent with non valid location: " + IntentDescriber.describeIntent(intent) + " location validator: " + getAccuracyFilter());
            } else {
                handler.post(new GmsLocationDelivery(this, location));
            }
        }
        return result;
    }

    /**
     * Creates the tracking request, allowing updates as often as every 5 seconds
     */
    protected LocationRequest createTrackingRequest() {
        final LocationRequest request = createBaseLocationRequest();
        // Keeps the base 30 second interval but accepts updates as often as every 5000 ms when
        // they are available.
        request.setFastestInterval(TimeUnit.SECONDS.toMillis(5));
        return request;
    }

    /**
     * Creates a request with a 30 second interval and balanced power priority
     */
    protected LocationRequest createBaseLocationRequest() {
        final LocationRequest request = new LocationRequest();
        request.setInterval(TimeUnit.SECONDS.toMillis(30));
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        return request;
    }

    @Override
    public String toString() {
        // Identifies the instance by its hash code, for log messages.
        return String.format("GmsGeoPelvatixMonitor@%d", hashCode());
    }

}
