/*
 * Restores an UpdateRegionBitplace from a parcel through its parcel constructor; newArray
 * allocates an array of the requested size, every slot null.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class UpdateRegionBitplaceCreator implements Parcelable.Creator<UpdateRegionBitplace> {
    @Override
    public UpdateRegionBitplace createFromParcel(Parcel source) {
        return new UpdateRegionBitplace(source);
    }

    @Override
    public UpdateRegionBitplace[] newArray(int size) {
        return new UpdateRegionBitplace[size];
    }
}
