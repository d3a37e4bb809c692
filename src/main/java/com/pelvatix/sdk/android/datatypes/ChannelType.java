package com.pelvatix.sdk.android.datatypes;

/** Which channels the user agent wants messages from. */
public enum ChannelType {
    /**
     * The first constant, so its ordinal is 0.
     */
    UNKNOWN,
    CIB_ONLY,
    SELECTED_CHANNELS,
    ALL_CHANNELS
}
