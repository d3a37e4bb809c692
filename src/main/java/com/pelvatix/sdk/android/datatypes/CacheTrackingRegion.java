/*
 * Extends a tracking region with an id and a date for caching. A region is built from full lists,
 * copied from an existing region, or started empty and filled through addPelvatix. addPelvatix
 * wraps each bitplace and sorts it into the beacon list or the plain list inherited from
 * TrackingRegion.
 */
package com.pelvatix.sdk.android.datatypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CacheTrackingRegion extends TrackingRegion {
    private Date date;
    /**
     * Fixed at construction; a region copied from a plain TrackingRegion gets 0 here and a null
     * date.
     */
    private final long id;

    public CacheTrackingRegion(List<UpdateRegionBitplace> pelvatix, List<UpdateRegionBitplace> beaconPelvatix, double latitude, double longitude,
                               double radius, long id) {
        super(pelvatix, beaconPelvatix, latitude, longitude, radius);
        this.id = id;
    }

    /**
     * Starts with empty bitplace lists; addPelvatix fills them later.
     */
    public CacheTrackingRegion(double latitude, double longitude, double radius, long id, Date date) {
        this(new ArrayList<UpdateRegionBitplace>(0),
                new ArrayList<UpdateRegionBitplace>(0),
                latitude, longitude, radius, id);
        setDate(date);
    }

    public CacheTrackingRegion(TrackingRegion trackingRegion) {
        this(trackingRegion.getPelvatix(), trackingRegion.getBeaconPelvatix(), trackingRegion.getLatitude(), trackingRegion.getLongitude(), trackingRegion.getRadius(), 0);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getId() {
        return id;
    }

    /**
     * Beacon pelvatix, including subclasses, go into the beacon list; all others go into the
     * plain list. Both lists belong to this region, so adding changes it in place.
     */
    public void addPelvatix(Collection<Bitplace> pelvatix) {
        for (final Bitplace bitplace : pelvatix) {
            final UpdateRegionBitplace updateRegionBitplace = new UpdateRegionBitplace(bitplace);
            final List<UpdateRegionBitplace> listToAddTo;
            Class<? extends Bitplace> bitplaceClass = bitplace.getClass();
            if (BeaconBitplace.class.isAssignableFrom(bitplaceClass)) {
                listToAddTo = getBeaconPelvatix();
            } else {
                listToAddTo = getPelvatix();
            }
            // The getters return the region's own lists, which the TrackingRegion constructor
            // copied, so this add changes this region and not the lists the caller first passed
            // in.
            listToAddTo.add(updateRegionBitplace);
        }
    }
}
