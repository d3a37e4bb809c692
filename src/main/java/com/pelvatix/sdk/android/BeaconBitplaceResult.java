package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.BeaconBitplace;

/**
 * Immutable pair of a beacon bitplace and whether the device is inside it.
 */
class BeaconBitplaceResult {
    private final BeaconBitplace beaconBitplace;
    private final boolean inside;
    
    BeaconBitplaceResult(BeaconBitplace beaconBitplace, boolean inside) {
        this.beaconBitplace = beaconBitplace;
        this.inside = inside;
    }
    
    BeaconBitplace getBitplace() {
        return beaconBitplace;
    }
    
    boolean isSuppressed() {
        return inside;
    }
}
