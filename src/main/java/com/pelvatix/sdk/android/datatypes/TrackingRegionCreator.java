/*
 * Parcelable creator for TrackingRegion whose createFromParcel delegates to the parcel constructor
 * and whose newArray returns null-filled arrays.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class TrackingRegionCreator implements Parcelable.Creator<TrackingRegion> {
    @Override
    public TrackingRegion createFromParcel(Parcel source) {
        return new TrackingRegion(source);
    }

    @Override
    public TrackingRegion[] newArray(int size) {
        return new TrackingRegion[size];
    }
}
