/*
 * Factory for a TrackingController built from a BitplaceRegionListener and a Handler.
 */
package com.pelvatix.sdk.android;

import android.os.Handler;

public interface BeaconConsumerProvider {

    TrackingController createTracker(BitplaceRegionListener trackingListener, Handler handler);
}
