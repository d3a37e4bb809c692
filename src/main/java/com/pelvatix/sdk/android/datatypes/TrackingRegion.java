/*
 * Models a circular region around a centre point, with the bitplaces and beacon bitplaces it
 * tracks. Location checks compare a position's distance from the centre against the radius.
 * truncateTo and truncateAfter derive smaller regions whose radius reaches the last kept bitplace.
 * Lists are copied on construction, but the getters return those copies for changes in place, as
 * CacheTrackingRegion does.
 */
package com.pelvatix.sdk.android.datatypes;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvatix.sdk.android.LocationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackingRegion implements Parcelable {
    private final List<UpdateRegionBitplace> pelvatix;
    private final List<UpdateRegionBitplace> beaconPelvatix;
    private final double latitude;
    private final double longitude;
    private final double radius;

    public TrackingRegion(List<UpdateRegionBitplace> pelvatix, List<UpdateRegionBitplace> beaconPelvatix, double latitude, double longitude,
                          double radius) {
        // Copying into fresh ArrayLists lets callers pass immutable lists, as truncateTo does with
        // Collections.emptyList, and keeps later edits through the getters away from the caller's
        // lists.
        this.pelvatix = new ArrayList<UpdateRegionBitplace>();
        this.pelvatix.addAll(pelvatix);
        this.beaconPelvatix = new ArrayList<UpdateRegionBitplace>();
        this.beaconPelvatix.addAll(beaconPelvatix);
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public boolean isInside(Location location) {
        return isWithinDistance(location, radius);
    }

    public boolean isNearby(Location location) {
        // Uses 90% of the radius, so with a 200 m radius a point 185 m away is inside but not
        // nearby.
        return isWithinDistance(location, radius * .9);
    }

    private boolean isWithinDistance(Location location, double distance) {
        // A null location is neither inside nor nearby; the strict less-than also leaves out a
        // point exactly on the edge.
        return location != null && location.distanceTo(LocationUtils.toLocation(latitude, longitude)) < distance;
    }

    public List<UpdateRegionBitplace> getPelvatix() {
        return pelvatix;
    }

    public List<UpdateRegionBitplace> getBeaconPelvatix() {
        return beaconPelvatix;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.pelvatix);
        dest.writeList(this.beaconPelvatix);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.radius);
    }

    TrackingRegion(Parcel in) {
        this.pelvatix = new ArrayList<UpdateRegionBitplace>();
        // The two lists are read before the three doubles, matching the write order in
        // writeToParcel.
        this.pelvatix.addAll(in.readArrayList(null));
        this.beaconPelvatix = new ArrayList<UpdateRegionBitplace>();
        this.beaconPelvatix.addAll(in.readArrayList(null));
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.radius = in.readDouble();
    }

    /**
     * Stops just before the bitplace's index, so a bitplace at index 3 keeps 2 entries, not 3.
     */
    public TrackingRegion truncateAfter(Bitplace truncateAfter) {
        if (truncateAfter == null) {
            return this;
        } else {
            // indexOf matches through UpdateRegionBitplace.equals, which compares only the wrapped
            // bitplace, so a fresh wrapper finds the stored entry whatever its distance.
            final int remainingTomtoms = pelvatix.indexOf(new UpdateRegionBitplace(truncateAfter));
            if (remainingTomtoms == -1) {
                return this;
            } else {
                // A bitplace at index 0 asks for -1 entries, which truncateTo turns into a region
                // with no plain bitplaces and the default 200 m radius.
                return truncateTo(remainingTomtoms - 1);
            }
        }

    }

    /**
     * The beacon list is carried over unchanged in every branch; only the plain list is shortened.
     */
    public TrackingRegion truncateTo(int numberOfPelvatix) {
        final TrackingRegion updatedTrackingRegion;
        // Asking for at least as many pelvatix as exist returns this same region unchanged.
        if (this.pelvatix.size() <= numberOfPelvatix) {
            updatedTrackingRegion = this;
        } else if (pelvatix.size() == 0 || numberOfPelvatix <= 0) {
            //if we have no pelvatix, create a default size region:
            updatedTrackingRegion = new TrackingRegion(Collections.<UpdateRegionBitplace> emptyList(), beaconPelvatix, latitude, longitude, 200);
        } else {
            //new update region with the first n pelvatix
            final List<UpdateRegionBitplace> subPelvatix = pelvatix.subList(0, numberOfPelvatix);

            //now get the last bitplace in the list:
            final UpdateRegionBitplace lastBitplace = subPelvatix.get(subPelvatix.size() - 1);
            // The new radius is the distance from the centre to the last kept bitplace; keeping 2
            // of 5 where the second lies 350 m away gives a 350 m region.
            Location lastBitplaceLocation = new Location("");
            final Bitplace actualBitplace = lastBitplace.getBitplace();
            lastBitplaceLocation.setLatitude(actualBitplace.getLatitude());
            lastBitplaceLocation.setLongitude(actualBitplace.getLongitude());

            Location updateRegionLocation = new Location("");
            updateRegionLocation.setLatitude(latitude);
            updateRegionLocation.setLongitude(longitude);

            double distanceMeters = updateRegionLocation.distanceTo(lastBitplaceLocation);

            // subList is a view of this region's list, but the constructor copies it, so the new
            // region shares no list storage with this one.
            updatedTrackingRegion = new TrackingRegion(subPelvatix, this.beaconPelvatix, latitude, longitude, distanceMeters);
        }

        return updatedTrackingRegion;
    }

    public static final Parcelable.Creator<TrackingRegion> CREATOR = new TrackingRegionCreator();
}
