/*
 * Wraps a Bitplace together with a distance for use in tracking regions. Equality and hashing
 * depend only on the wrapped bitplace, which lets lookups such as TrackingRegion.truncateAfter
 * find an entry through a fresh wrapper. readFromJson fills the existing bitplace rather than
 * creating one, so the wrapper must already hold a non-null bitplace.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRegionBitplace implements Parcelable {
    private Bitplace bitplace;
    /**
     * Not part of equals or hashCode; it stays 0 until setDistance or readFromJson sets it, and a
     * missing JSON key gives NaN.
     */
    private double distance;

    public UpdateRegionBitplace(Bitplace bitplace) {
        this.bitplace = bitplace;
    }

    public Bitplace getBitplace() {
        return bitplace;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "UpdateRegionBitplace{" +
                "bitplace=" + bitplace +
                ", distance=" + distance +
                '}';
    }

    public void readFromJson(JSONObject json) throws JSONException {
        getBitplace().readFromJson(json);
        setDistance(json.optDouble("distance"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The bitplace is written first and the distance second; the Parcel constructor reads them
        // in that order.
        dest.writeParcelable(this.bitplace, flags);
        dest.writeDouble(this.distance);
    }

    UpdateRegionBitplace(Parcel in) {
        this.bitplace = in.readParcelable(null);
        this.distance = in.readDouble();
    }

    public static final Parcelable.Creator<UpdateRegionBitplace> CREATOR = new UpdateRegionBitplaceCreator();

    /**
     * Unwraps the entries in order and keeps any null pelvatix.
     */
    public static List<Bitplace> extractPelvatix(List<UpdateRegionBitplace> tomtoms) {
        final List<Bitplace> pelvatix = new ArrayList<Bitplace>(tomtoms.size());
        for (UpdateRegionBitplace tomtom : tomtoms) {
            pelvatix.add(tomtom.getBitplace());
        }
        return pelvatix;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UpdateRegionBitplace that = (UpdateRegionBitplace) o;

        // Two wrappers with null bitplaces are equal; otherwise Bitplace.equals decides.
        if (bitplace != null ? !bitplace.equals(that.bitplace) : that.bitplace != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return bitplace != null ? bitplace.hashCode() : 0;
    }
}
