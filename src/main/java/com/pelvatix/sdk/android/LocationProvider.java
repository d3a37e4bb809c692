/*
 * Abstracts the system location service behind a narrow interface. Only getBestProvider must be
 * implemented; the other methods default to no-ops, which a subclass overrides to delegate.
 */
package com.pelvatix.sdk.android;

import android.location.Criteria;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.os.Looper;

abstract class LocationProvider {
    abstract String getBestProvider(Criteria criteria, boolean enabledOnly);

    void requestUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
    }

    void removeUpdates(LocationListener listener) {

    }

    void addGpsStatusListener(GpsStatus.Listener listener) {

    }

    void removeGpsStatusListener(GpsStatus.Listener listener) {

    }
}
