/*
 * Parcelable creator for TagType: each parcel becomes a new TagType through its parcel
 * constructor, and arrays start empty.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class TagTypeCreator implements Parcelable.Creator<TagType> {
    @Override
    public TagType createFromParcel(Parcel source) {
        return new TagType(source);
    }

    @Override
    public TagType[] newArray(int size) {
        return new TagType[size];
    }
}
