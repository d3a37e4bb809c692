package com.pelvatix.sdk.android;

import android.location.Criteria;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * {@link LocationProvider} backed by the Android {@link LocationManager}.
 */
class AndroidLocationProvider extends LocationProvider {
    /**
     * Every call delegates straight to this LocationManager, which throws a SecurityException when
     * the app lacks the location permission it needs.
     */
    private LocationManager locationManager;
    
    AndroidLocationProvider(LocationManager manager) {
        this.locationManager = manager;
    }

    /**
     * Determines the best provider based on the criteria and whether there are enabled
     * providers only.
     * @param criteria Criteria to find a provider.
     * @param enabledOnly Select enabled providers only.
     * @return Determined best provider. May be null.
     */
    @Override
    public String getBestProvider(Criteria criteria, boolean enabledOnly) {
        return locationManager.getBestProvider(criteria, enabledOnly);
    }

    /**
     * Requests updates from the specified location provider. Updates are delivered
     * on the given looper thread.
     * @param provider Provider to update locations with.
     * @param minTime Minimum time to receive a new update
     * @param minDistance Minimum distance to receive a new update.
     * @param listener Called to handle updates.
     * @param looper {@link Looper} thread to listen to incoming locations.
     */
    @Override
    public void requestUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        // Registering the same listener again replaces its earlier request rather than adding a
        // second one.
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
    }

    /**
     * Stops updates from the location provider associated with the listener supplied.
     * @param listener Listener whose updates are stopped.
     */
    @Override
    public void removeUpdates(LocationListener listener) {
        // Removes all updates for this listener, whichever provider they came from.
        locationManager.removeUpdates(listener);
    }

    @Override
    public void addGpsStatusListener(GpsStatus.Listener listener) {
        // The monitor passes its statistics listener here while high power tracking is on.
        locationManager.addGpsStatusListener(listener);
    }

    @Override
    public void removeGpsStatusListener(GpsStatus.Listener listener) {
        locationManager.removeGpsStatusListener(listener);
    }
}
