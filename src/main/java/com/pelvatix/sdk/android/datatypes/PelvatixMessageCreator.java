/*
 * Parcelable creator for PelvatixMessage: reading delegates to the parcel constructor, and
 * newArray gives a null-filled array of the size asked.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class PelvatixMessageCreator implements Parcelable.Creator<PelvatixMessage> {
    @Override
    public PelvatixMessage createFromParcel(Parcel source) {
        return new PelvatixMessage(source);
    }

    @Override
    public PelvatixMessage[] newArray(int size) {
        return new PelvatixMessage[size];
    }
}
