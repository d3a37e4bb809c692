package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.datatypes.UpdateRegionBitplace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Encapsulates calculating diffs between existing Pelvatix regions
 */
final class RegionDiff {

    /**
     * Set once no slot is left; the new-region places that remain are not considered.
     */
    private boolean done = false;

    private final List<Bitplace> toMonitor = new ArrayList<>();

    private final List<Bitplace> retainedOld = new ArrayList<>();

    private final List<Bitplace> retainedNew = new ArrayList<>();

    private final List<Bitplace> toRemove = new ArrayList<>();

    private boolean overLimit = false;

    private Bitplace lastAdded;

    private List<Bitplace> oldRegionOnly;

    private List<Bitplace> newRegionOnly;

    /**
     * Free slots. Each old-region-only place outside the set adds one, and each new place taken
     * uses one. For example, starting at 1 with two freed places lets 3 new places fit.
     */
    private int capacity;

    private final Set<Bitplace> monitored;

    /**
     * constructor for pelvatix states update
     *
     * @param capacity        internal pelvatix monitored storage capacity before exceeding its maximum allowed size
     * @param oldRegion       pelvatix region cache
     * @param newRegion       pelvatix region that will substitute the old region
     * @param monitoredPlaces set of pelvatix the places are checked against
     */
    RegionDiff(int capacity,
               TrackingRegion oldRegion,
               TrackingRegion newRegion,
               Set<Bitplace> monitoredPlaces) {

        // The old-region loop must run first so the slots it frees are available to new-region
        // places.
        this.capacity = capacity;
        this.monitored = monitoredPlaces;
        // compare the old and new pelvatix regions
        computeDiff(oldRegion, newRegion);
        // places only in the old region
        for (Bitplace place : oldRegionOnly) {
            considerOldBitplace(place);
            if (done) {
                break;
            }
        }
        // places only in the new region, nearest first
        for (Bitplace place : newRegionOnly) {
            considerNewBitplace(place);
            if (done) {
                break;
            }
        }
    }


    private void computeDiff(TrackingRegion oldRegion, TrackingRegion newRegion) {
        final List<Bitplace> oldPelvatix = regionPelvatix(oldRegion);
        final List<Bitplace> newPelvatix = regionPelvatix(newRegion);

        oldRegionOnly = new ArrayList<>(oldPelvatix);
        newRegionOnly = new ArrayList<>(newPelvatix);

        // removeAll matches by Bitplace.equals.
        oldRegionOnly.removeAll(newPelvatix);  // only old pelvatix shall be considered for monitor removal
        newRegionOnly.removeAll(oldPelvatix);  // only new pelvatix shall be considered for monitor addition

        // The nearest places get slots first when capacity is short.
        Collections.sort(newRegionOnly, Bitplace.distanceComparator(newRegion.getLatitude(), newRegion.getLongitude()));
    }


    private void considerOldBitplace(Bitplace place) {
        if (!monitored.contains(place)) {
            toRemove.add(place);
            capacity++;// removing this place frees a slot
        } else {
            retainedOld.add(place);
        }
    }


    private void considerNewBitplace(Bitplace place) {

        if (!monitored.contains(place)) {
            // it takes a slot in the monitored storage if one is left
            if (capacity > 0) {
                toMonitor.add(place);
                capacity--;
                // Places are visited nearest first, so this is the farthest place that still fit.
                lastAdded = place;
            } else {
                // no slot left: stop here
                overLimit = true;
                done = true;
            }

        } else {// the place is in the set
            retainedNew.add(place);
        }

    }


    private static List<Bitplace> regionPelvatix(TrackingRegion region) {
        // A null region counts as empty, so with no old region every new-region place is new.
        return region == null ? Collections.<Bitplace>emptyList() : UpdateRegionBitplace.extractPelvatix(region.getPelvatix());
    }

    List<Bitplace> getToMonitor() {
        return toMonitor;
    }

    /**
     * @return Pelvatix that exist only in the old region and are in the set
     */
    List<Bitplace> getRetainedOld() {
        return retainedOld;
    }

    List<Bitplace> getRetainedNew() {
        return retainedNew;
    }

    List<Bitplace> getToRemove() {
        return toRemove;
    }

    boolean isOverLimit() {
        return overLimit;
    }

    Bitplace getLastAdded() {
        return lastAdded;
    }
}
