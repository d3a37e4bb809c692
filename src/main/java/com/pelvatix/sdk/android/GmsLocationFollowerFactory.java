package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.content.Context;

/**
 * All followers share one API connector and PendingIntent; each gets its own filter built from its
 * preferences.
 */
class GmsLocationFollowerFactory implements LocationSourceFactory {
    private final FusedLocationClient apiConnector;
    private final PendingIntent pendingIntent;
    private final Context context;
    private LocationFilterFactory filterFactory;

    @Override
    public LocationSource createSource(RegionTracker regionProvider, MonitoringPreferences preferences) {
        return createFollower(regionProvider, preferences);
    }

    GmsLocationFollowerFactory(FusedLocationClient apiConnector, PendingIntent pendingIntent, Context ctx) {
        this.apiConnector = apiConnector;
        this.pendingIntent = pendingIntent;
        // Keeps the application context, or null when none is given.
        this.context = ctx != null ? ctx.getApplicationContext() : null;
    }

    private LocationFilterFactory getFilterFactory() {
        // Created on first use and reused for every later follower.
        if (filterFactory == null) {
            this.filterFactory = new LocationFilterFactory(context);
        }
        return this.filterFactory;
    }

    /**
     * Creates a location follower to track user location locations by monitoring them.
     * The follower can be called upon start (tracking begin) and stop (no more tracking).
     * @param regionProvider {@link RegionTracker} Region provider handed to the follower.
     * @param monitoringPreferences {@link MonitoringPreferences} Configuration parameters, which
     *                                                          may affect tracking.
     * @return A new {@link GmsLocationFollower}
     */
    public GmsLocationFollower createFollower(RegionTracker regionProvider, final MonitoringPreferences monitoringPreferences) {
        LocationFilter filter = getFilterFactory().createFilter(monitoringPreferences);
        return new GmsLocationFollower(regionProvider, apiConnector, pendingIntent, filter);
    }
}
