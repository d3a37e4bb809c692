package com.pelvatix.sdk.android;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationAvailability;

/**
 * Holds values delivered in the intents from the fused location API. Values
 * may be null.
 */
class LocationUpdate {
    /**
     * Either location or availability may be null, but never both.
     */
    final Location location;
    final boolean mockLocation;
    final LocationAvailability availability;

    private LocationUpdate(Location location, LocationAvailability availability,
                           boolean mockLocation) {
        this.location = location;
        this.mockLocation = mockLocation;
        this.availability = availability;
    }

    static LocationUpdate fromIntent(Intent intent) {
        // This returns null when the extra is absent.
        Location location = intent.getParcelableExtra(
        "com.google.android.location.LOCATION");

        LocationAvailability availability = intent.getParcelableExtra(
            "com.google.android.gms.location.EXTRA_LOCATION_AVAILABILITY");

        // Defaults to false when the intent carries no such extra.
        boolean mockLocation = intent.getBooleanExtra("mockLocation", false);

        // Return null if neither a location nor availability values are present.
        LocationUpdate result;

        if (location == null && availability == null) {
            // Callers must handle null; an intent with only the mock flag yields no update.
            result = null;
        } else {
            result = new LocationUpdate(location, availability, mockLocation);
        }

        return result;
    }
}
