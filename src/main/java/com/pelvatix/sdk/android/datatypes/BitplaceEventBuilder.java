/*
 * Collects the fields of a bitplace event through chained setters, each returning the builder.
 * build passes the builder itself, with its package-private fields, to the BitplaceEvent
 * constructor. Setters may run in any order, and where two write the same field the later call
 * wins, so setBitplace after setBitplaceId or setForeignId replaces both values. Unset fields keep
 * Java defaults: 0 for the id and coordinates, and null for the timestamp and names. trackingMode
 * is the exception and starts as an empty string.
 */
package com.pelvatix.sdk.android.datatypes;

import android.location.Location;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Builds a {@link BitplaceEvent}. */
public class BitplaceEventBuilder {
    EventType eventType;
    long bitplaceId;
    String bitplaceName;
    String foreignBitplaceId;
    String trackingMode = "";
    double latitude, longitude;
    Date timestamp;
    Map<String, String> extras;

    public BitplaceEventBuilder setType(EventType type) {
        this.eventType = type;
        return this;
    }

    public BitplaceEventBuilder setEventType(EventType type) {
        return setType(type);
    }

    /**
     * Also takes the bitplace name, which no other setter here sets; a null bitplace throws
     * NullPointerException.
     */
    public BitplaceEventBuilder setBitplace(Bitplace bitplace) {
        this.bitplaceId = bitplace.getBitplaceId();
        this.bitplaceName = bitplace.getName();
        this.foreignBitplaceId = bitplace.getForeignId();
        return this;
    }

    public BitplaceEventBuilder setBitplaceId(long bitplaceId) {
        this.bitplaceId = bitplaceId;
        return this;
    }

    public BitplaceEventBuilder setForeignId(String foreignId) {
        this.foreignBitplaceId = foreignId;
        return this;
    }

    public BitplaceEventBuilder setTrackingMode(String trackingMode) {
        this.trackingMode = trackingMode;
        return this;
    }

    public BitplaceEventBuilder setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public BitplaceEventBuilder setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    /** A null location leaves the coordinates at 0. */
    public BitplaceEventBuilder setLocation(Location location) {
        // A null location keeps whatever coordinates were set before, not only the initial 0.
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }
        return this;
    }

    public BitplaceEventBuilder setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /** The time in whole seconds, as the pending events table stores it. */
    public BitplaceEventBuilder setTimestamp(long seconds) {
        // For example 90 seconds becomes 90000 ms; TimeUnit saturates at Long.MAX_VALUE instead of
        // overflowing for huge values.
        return setTimestamp(new Date(TimeUnit.SECONDS.toMillis(seconds)));
    }

    public BitplaceEvent build() {
        return new BitplaceEvent(this);
    }
}
