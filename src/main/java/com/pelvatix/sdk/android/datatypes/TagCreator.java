/*
 * Reads a Tag from a parcel through Tag's parcel constructor; newArray returns a null-filled
 * array.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class TagCreator implements Parcelable.Creator<Tag> {
    @Override
    public Tag createFromParcel(Parcel source) {
        return new Tag(source);
    }

    @Override
    public Tag[] newArray(int size) {
        return new Tag[size];
    }
}
