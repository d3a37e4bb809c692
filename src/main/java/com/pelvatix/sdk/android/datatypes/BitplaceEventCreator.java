/*
 * Recreates a BitplaceEvent from a parcel through its parcel constructor, and newArray returns an
 * array of nulls of the requested size.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class BitplaceEventCreator implements Parcelable.Creator<BitplaceEvent> {
    @Override
    public BitplaceEvent createFromParcel(Parcel source) {
        return new BitplaceEvent(source);
    }

    @Override
    public BitplaceEvent[] newArray(int size) {
        return new BitplaceEvent[size];
    }
}
