package com.pelvatix.sdk.android;

import android.location.Location;

/** Location helpers for the datatypes. */
public final class LocationUtils {
    private LocationUtils() {
    }

    /** A location at the given coordinates, for distance computations. */
    public static Location toLocation(double latitude, double longitude) {
        // The provider name is not used; only latitude and longitude are set.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
