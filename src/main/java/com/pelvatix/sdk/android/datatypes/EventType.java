package com.pelvatix.sdk.android.datatypes;

/**
 * Constant names must match the server strings exactly, because PelvatixMessage uses valueOf.
 */
public enum EventType {
    BitplaceIN, BitplaceOUT, Stay, UpdateRegion, Broadcast, LocalBroadcast
}
