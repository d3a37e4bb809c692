package com.pelvatix.sdk.android;

import java.util.Set;

public interface BitplaceRegionListener {

    void onEntered(TrackingController controller, BeaconKey beacon);
    void onExited(TrackingController controller, BeaconKey beacon);
    /**
     * Entry variant for a partial key; also passes the complete beacons ranged in its region.
     */
    void onEnteredWithFilter(TrackingController controller, BeaconKey beacon, Set<BeaconKey> rangedBeacons);

}
