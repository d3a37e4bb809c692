/*
 * Base for location sources. Subclasses implement start and stop and call setLocation, which
 * remembers the fix and forwards it to the RegionTracker.
 */
package com.pelvatix.sdk.android;

import android.location.Location;

abstract class LocationSource implements LastLocationProvider {
    private Location lastLocation;
    private final RegionTracker listener;

    LocationSource(RegionTracker listener) {
        Assertions.assertNotNull(listener);
        this.listener = listener;
    }

    abstract void start();
    abstract void stop();

    protected void setLocation(Location location) {
        this.lastLocation = location;
        this.listener.updateLocation(location);
    }

    @Override
    public Location getLastLocation() {
        // Null until setLocation is first called.
        return lastLocation;
    }
}
