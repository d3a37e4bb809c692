package com.pelvatix.sdk.android.datatypes;

/**
 * The bitplace type flags of a region request: flag one for geofence bitplaces, flag two for
 * beacon bitplaces.
 */
public final class BitFlags {
    public static final int geofenceFlag = 1;
    public static final int beaconFlag = 2;
    /**
     * Equals 3 (1 | 2).
     */
    public static final int allFlags = geofenceFlag | beaconFlag;

    private BitFlags() {
    }

    public static boolean isZero(int flags) {
        return flags == 0;
    }

    public static boolean matchesBoth(int flags) {
        // True only when both bits are set: 3 matches, but 1 or 2 do not. Bits above 2 are
        // ignored.
        return (flags & allFlags) == allFlags;
    }

    public static boolean hasGeofenceFlag(int flags) {
        return (flags & geofenceFlag) != 0;
    }

    public static boolean hasBeaconFlag(int flags) {
        return (flags & beaconFlag) != 0;
    }
}
