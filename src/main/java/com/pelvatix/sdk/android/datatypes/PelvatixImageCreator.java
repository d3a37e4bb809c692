/*
 * Unparcels a PelvatixImage by handing the parcel to its constructor; newArray allocates an empty
 * array of that length.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class PelvatixImageCreator implements Parcelable.Creator<PelvatixImage> {
    @Override
    public PelvatixImage createFromParcel(Parcel source) {
        return new PelvatixImage(source);
    }

    @Override
    public PelvatixImage[] newArray(int size) {
        return new PelvatixImage[size];
    }
}
