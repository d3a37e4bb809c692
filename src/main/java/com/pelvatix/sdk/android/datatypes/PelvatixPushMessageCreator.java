/*
 * Turns a parcel back into a PelvatixPushMessage via the class's parcel constructor, and newArray
 * supplies an array of the given length with null entries.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class PelvatixPushMessageCreator implements Parcelable.Creator<PelvatixPushMessage> {
    @Override
    public PelvatixPushMessage createFromParcel(Parcel source) {
        return new PelvatixPushMessage(source);
    }

    @Override
    public PelvatixPushMessage[] newArray(int size) {
        return new PelvatixPushMessage[size];
    }
}
