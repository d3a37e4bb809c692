package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.TimeUnit;

/**
 * Implementation of location updates, which are based on Google Play Services API.
 * Updates locations in the form of {@link Location} which it has received occasionally
 * using any location provider (e.g. GPS, network). The {@link Location} is delivered
 * using the {@link com.google.android.gms.location.LocationServices#FusedLocationApi} via {@link PendingIntent}.
 */
class GmsLocationFollower extends LocationSource implements IntentHandler {
    /**
     * Read and written only on the handler thread, through the posted runnables, so start, stop
     * and incoming locations run one at a time in posting order.
     */
    boolean requested = false;
    final FusedLocationClient apiConnector;
    final PendingIntent pendingIntent;
    LocationFilter filter;
    /**
     * Each follower has its own background thread.
     */
    private final Handler handler;

    /**
     * Creates an instance of configured {@link GmsLocationFollower}
     * @param regionProvider Region provider handed to the location source
     * @param apiConnector Provides {@link com.google.android.gms.common.api.GoogleApiClient} instance to interact with services
     * @param pendingIntent Intent, which delivers locations
     * @param filter Filter out some locations
     */
    GmsLocationFollower(RegionTracker regionProvider, FusedLocationClient apiConnector,
                        PendingIntent pendingIntent, LocationFilter filter) {
        super(regionProvider);
        this.apiConnector = apiConnector;
        this.pendingIntent = pendingIntent;
        this.filter = filter;
        this.handler = createHandler();
    }

    private Handler createHandler() {
        HandlerThread t = new HandlerThread("GMSLocationFollowerHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        t.start();
        return new Handler(t.getLooper());
    }

    @Override
    void start() {
        // for the sake of thread safety, a pending Runnable is posted on the follower's handler thread.
        handler.post(new StartFollowerRunnable(this));
    }

    @Override
    void stop() {
        // for the sake of thread safety, a pending Runnable is posted on the follower's handler thread.
        handler.post(new StopFollowerRunnable(this));
    }

    @Override
    public boolean handleIntent(final Intent i) {
        // Returns true whenever the intent carries a location, even when the filter rejects it, so
        // the intent counts as handled. Returns false only when there is no location extra.
        boolean handled = false;
        final Location location = i.getParcelableExtra("com.google.android.location.LOCATION");
        if (location == null) {
            // no location in intent
        } else if (!filter.acceptsIntent(i)) {
            handled = true;
        } else {
            handled = true;
            // for the sake of thread safety, a pending Runnable is posted on the follower's handler thread.
            this.handler.post(new FollowerLocationRunnable(this, location));
        }
        return handled;
    }

    /**
     * Resolves if a location with the provided accuracy can be accepted.
     * @param accuracy in meters of {@link android.location.Location}
     * @return true if it can be accepted
     */
    protected boolean isAccurate(float accuracy) {
        // locations with an accuracy of 350 m or worse are rejected
        return accuracy < 350;
    }

    /**
     * The difference with {@link #createLocationRequest()}
     * is a fastest interval of 5 seconds.
     * @return a {@link com.google.android.gms.location.LocationRequest} created from default {@link #createLocationRequest()}.
     */
    protected LocationRequest createFastestRequest() {
        // Same 90000 ms interval and balanced priority, but updates requested elsewhere may be
        // delivered as often as every 5000 ms.
        final LocationRequest request = createLocationRequest();
        request.setFastestInterval(TimeUnit.SECONDS.toMillis(5));
        return request;
    }

    /**
     * Creates conditions for {@link com.google.android.gms.location.FusedLocationProviderApi}
     *
     * @return A fully set up {@link com.google.android.gms.location.LocationRequest}
     */
    protected LocationRequest createLocationRequest() {
        // A new request on each call, so createFastestRequest can change it without affecting
        // other requests.
        final LocationRequest request = new LocationRequest();
        // 90 s = 90000 ms.
        request.setInterval(TimeUnit.SECONDS.toMillis(90));
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        return request;
    }

    @Override
    public String toString() {
        return String.format("GmsLocationFollower@%d", this.hashCode());
    }
}
