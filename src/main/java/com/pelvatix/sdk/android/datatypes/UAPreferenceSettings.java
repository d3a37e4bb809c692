/*
 * Holds one immutable limit and parcels it as a single int, which CREATOR reads back into a new
 * instance; no range is enforced, so zero or negative values pass through unchanged.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/** The customer's settings for user agent preferences: how many channels one may choose. */
public class UAPreferenceSettings implements Parcelable {
    private final int maxChannelCount;

    public UAPreferenceSettings(int maxChannelCount) {
        this.maxChannelCount = maxChannelCount;
    }

    public int getMaxChannelCount() {
        return maxChannelCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxChannelCount);
    }

    public static final Creator<UAPreferenceSettings> CREATOR = new Creator<UAPreferenceSettings>() {
        @Override
        public UAPreferenceSettings createFromParcel(Parcel in) {
            // Reads exactly the one int writeToParcel wrote; a further field would have to be
            // written and read in the same position.
            return new UAPreferenceSettings(in.readInt());
        }

        @Override
        public UAPreferenceSettings[] newArray(int size) {
            return new UAPreferenceSettings[size];
        }
    };
}
