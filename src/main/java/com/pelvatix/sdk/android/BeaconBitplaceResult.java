package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.BeaconBitplace;

/**
 * Immutable pair of a beacon bitplace and whether its IN was already reported by the backend lookup.
 */
class BeaconBitplaceResult {
    private final BeaconBitplace beaconBitplace;
    private final boolean alreadyReported;
    
    BeaconBitplaceResult(BeaconBitplace beaconBitplace, boolean alreadyReported) {
        this.beaconBitplace = beaconBitplace;
        this.alreadyReported = alreadyReported;
    }
    
    BeaconBitplace getBitplace() {
        return beaconBitplace;
    }
    
    boolean isSuppressed() {
        return alreadyReported;
    }
}
