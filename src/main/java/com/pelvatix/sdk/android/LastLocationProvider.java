package com.pelvatix.sdk.android;

import android.location.Location;

/**
 * Interface which reports the last received location by a monitor
 */
public interface LastLocationProvider {

    /**
     * Retrieves the last received location provided to the monitor
     *
     * @return null if no location whatsoever received
     */
    Location getLastLocation();
}
