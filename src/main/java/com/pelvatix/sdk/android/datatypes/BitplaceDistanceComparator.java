/*
 * Orders Bitplace objects by straight-line distance from one fixed reference location, nearest
 * first, so sorting a list with it puts the closest places at the front.
 */
package com.pelvatix.sdk.android.datatypes;

import android.location.Location;

import java.util.Comparator;

/*package*/  final class BitplaceDistanceComparator implements Comparator {
    final Location location;

    BitplaceDistanceComparator(Location location) {
        this.location = location;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDistance((Bitplace) lhs, (Bitplace) rhs);
    }

    /**
     * Each bitplace's coordinates are copied into a throwaway Location so Location.distanceTo can
     * measure metres from the reference; for example 120 m against 300 m returns -1, and equal
     * distances return 0.
     */
    public int compareByDistance(Bitplace lhs, Bitplace rhs) {
        Location lhsLocation = new Location("");
        Location rhsLocation = new Location("");
        lhsLocation.setLatitude(lhs.getLatitude());
        lhsLocation.setLongitude(lhs.getLongitude());
        final double distanceToLeft = location.distanceTo(lhsLocation);
        rhsLocation.setLatitude(rhs.getLatitude());
        rhsLocation.setLongitude(rhs.getLongitude());
        final double distanceToRight = location.distanceTo(rhsLocation);

        if (distanceToLeft < distanceToRight) {
            return -1;
        } else if (distanceToLeft > distanceToRight) {
            return 1;
        } else {
            return 0;
        }
    }
}
