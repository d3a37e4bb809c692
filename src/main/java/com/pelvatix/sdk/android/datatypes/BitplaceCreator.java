/*
 * Rebuilds Bitplace objects and arrays from a Parcel; the raw Creator methods forward to typed
 * helpers, and the parcel goes straight to the Bitplace parcel constructor.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class BitplaceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createBitplace(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createBitplaceArray(size);
    }

    public Bitplace createBitplace(Parcel parcel) {
        return new Bitplace(parcel);
    }

    public Bitplace[] createBitplaceArray(int size) {
        return new Bitplace[size];
    }
}
