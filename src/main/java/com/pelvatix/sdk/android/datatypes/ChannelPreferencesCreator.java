/*
 * Parcelable creator for ChannelPreferences that rebuilds an instance with the parcel constructor
 * and makes arrays whose slots all start null.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/  final class ChannelPreferencesCreator implements Parcelable.Creator<ChannelPreferences> {
    @Override
    public ChannelPreferences createFromParcel(Parcel source) {
        return new ChannelPreferences(source);
    }

    @Override
    public ChannelPreferences[] newArray(int size) {
        return new ChannelPreferences[size];
    }
}
