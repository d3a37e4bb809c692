package com.pelvatix.sdk.android;

import java.util.Set;

public interface BitplaceRegionListener {

    void onEntered(TrackingController controller, BeaconKey beacon);
    void onExited(TrackingController controller, BeaconKey beacon);
    /**
     * Entry variant that also passes the beacons left out by filtering.
     */
    void onEnteredWithFilter(TrackingController controller, BeaconKey beacon, Set<BeaconKey> filteredOutBeacons);

}
