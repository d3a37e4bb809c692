/*
 * Rebuilds TagsByPelvatix from a parcel by calling its parcel constructor, and newArray makes an
 * array of that size holding nulls.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class TagsByPelvatixCreator implements Parcelable.Creator<TagsByPelvatix> {
    @Override
    public TagsByPelvatix createFromParcel(Parcel source) {
        return new TagsByPelvatix(source);
    }

    @Override
    public TagsByPelvatix[] newArray(int size) {
        return new TagsByPelvatix[size];
    }
}
