package com.pelvatix.sdk.android.datatypes;

/**
 * The bitplace type flags of a region request: flag one for geofence bitplaces, flag two for
 * beacon bitplaces.
 */
public final class BitFlags {
    public static final int flagOne = 1;
    public static final int flagTwo = 2;
    public static final int flagAll = flagOne | flagTwo;

    private BitFlags() {
    }

    public static boolean isZero(int flags) {
        return flags == 0;
    }

    public static boolean matchesBoth(int flags) {
        return (flags & flagAll) == flagAll;
    }

    public static boolean hasFlagOne(int flags) {
        return (flags & flagOne) != 0;
    }

    public static boolean hasFlagTwo(int flags) {
        return (flags & flagTwo) != 0;
    }
}
