/*
 * Builds BeaconBitplace objects and arrays when Android unpacks a Parcel; the untyped Creator
 * methods forward to typed helpers, which hand the parcel to the BeaconBitplace parcel
 * constructor.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class BeaconBitplaceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createBeaconBitplace(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createBeaconBitplaceArray(size);
    }

    public BeaconBitplace createBeaconBitplace(Parcel parcel) {
        return new BeaconBitplace(parcel);
    }

    public BeaconBitplace[] createBeaconBitplaceArray(int size) {
        return new BeaconBitplace[size];
    }
}
