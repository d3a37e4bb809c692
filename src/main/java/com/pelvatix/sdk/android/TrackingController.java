package com.pelvatix.sdk.android;

import android.os.Handler;

/**
 * Interface for the tracking component.
 * 
 */
interface TrackingController {

    /**
     * Starts tracking.
     */
    void start();

    /**
     * Adds a beacon key to be tracked.
     */
    void addBeacon(BeaconKey beaconKey);

    /**
     * Registers a listener for region events, called through the given handler.
     */
    void addRegionListener(BitplaceRegionListener bitplaceRegionListener,
            Handler mainThreadHandler);

    /**
     * Stops tracking.
     */
    void stop();

    /**
     * Removes a tracked beacon key.
     */
    void removeBeacon(BeaconKey beaconKey);

    /**
     * Releases the tracking component.
     */
    void release();
}
