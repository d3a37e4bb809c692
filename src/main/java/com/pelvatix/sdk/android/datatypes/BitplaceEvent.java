/*
 * Represents one event at a bitplace, holding event type, place id, name, foreign id, tracking
 * mode, coordinates, timestamp and extra string pairs. It can be built by BitplaceEventBuilder,
 * read from and written to org.json, and carried in a Parcel. JSON and Parcel coverage differ: the
 * name travels only in the Parcel, and extras are only written to JSON, so an event rebuilt from a
 * Parcel has an empty extras map.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BitplaceEvent implements Parcelable {

    private EventType eventType;
    private long bitplaceId;
    private String bitplaceName;
    private String foreignBitplaceId;
    private String trackingMode = "";
    private double latitude, longitude;
    private Date timestamp;
    /**
     * Starts as an immutable empty map, so writeToJson can iterate without a null check.
     */
    private Map<String, String> extras = Collections.emptyMap();

    public BitplaceEvent() {}

    BitplaceEvent(BitplaceEventBuilder builder) {
        this.eventType = builder.eventType;
        this.bitplaceId = builder.bitplaceId;
        this.bitplaceName = builder.bitplaceName;
        this.foreignBitplaceId = builder.foreignBitplaceId;
        this.trackingMode = builder.trackingMode;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        // Null builder values keep the field defaults, so extras stays a non-null map.
        if (builder.timestamp != null) {
            this.timestamp = builder.timestamp;
        }
        if (builder.extras != null) {
            this.extras = builder.extras;
        }
    }

    BitplaceEvent(Parcel p) {
        // Reads in exactly the order writeToParcel writes: type, id, foreign id, tracking mode,
        // latitude, longitude, name, timestamp.
        this.eventType = (EventType) p.readSerializable();
        this.bitplaceId = p.readLong();
        this.foreignBitplaceId = p.readString();
        this.trackingMode = p.readString();
        this.latitude = p.readDouble();
        this.longitude = p.readDouble();
        this.bitplaceName = p.readString();
        // A negative value is the marker writeToParcel uses for a missing timestamp; 0 or more
        // becomes a Date.
        long ts = p.readLong();
        if (ts >= 0) {
            this.timestamp = new Date(ts);
        }
    }

    public EventType getType() {
        return eventType;
    }

    public long getBitplaceId() {
        return bitplaceId;
    }

    public String getBitplaceName() {
        return bitplaceName;
    }

    public String getForeignId() {
        return foreignBitplaceId;
    }

    public String getTrackingMode() {
        return trackingMode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String toString() {
        return "BitplaceEvent{" +
                "eventType=" + eventType +
                " bitplaceName=" + bitplaceName +
                "}";
    }

    public void readFromJson(JSONObject obj) {
        latitude = obj.optDouble("latitude");
        longitude = obj.optDouble("longitude");
        trackingMode = obj.optString("trackingMode");
        bitplaceId = obj.optLong("id");
        foreignBitplaceId = obj.optString("foreignBitplaceID");

        // The seconds arrive as text; an absent key gives an empty string and leaves the timestamp
        // unchanged.
        String timeSeconds = obj.optString("utc_timestamp_seconds");
        if (timeSeconds.length() > 0) {
            try {
                long seconds = Long.parseLong(timeSeconds);
                // Seconds become milliseconds, e.g. 1,500 gives new Date(1,500,000); 0 or a
                // negative count gives null.
                timestamp = seconds > 0 ?
                        new Date(TimeUnit.SECONDS.toMillis(seconds)) :
                        null;
            } catch (NumberFormatException e) {
                timestamp = null;
            }
        }

        try {
            // An empty, unknown or differently cased name makes valueOf throw; the exception is
            // caught and the type becomes null.
            eventType = EventType.valueOf(EventType.class, obj.optString("eventType"));
        } catch (Exception e) {
            eventType = null;
        }
    }

    public void writeToJson(JSONObject object) throws JSONException {
        // putOpt skips null values, so a null type leaves out the "eventType" key.
        object.putOpt("eventType", getType() == null ? null : getType().name());
        object.putOpt("id", String.valueOf(getBitplaceId()));
        object.putOpt("trackingMode", getTrackingMode());
        object.putOpt("latitude", String.valueOf(getLatitude()));
        object.putOpt("longitude", String.valueOf(getLongitude()));
        if (getTimestamp() != null) {
            // Milliseconds are truncated to whole seconds, e.g. 1,999 ms is written as "1".
            object.putOpt("utc_timestamp_seconds",
                    String.valueOf(TimeUnit.MILLISECONDS.toSeconds(getTimestamp()
                            .getTime())));
        }

        String foreignId = getForeignId();
        // A foreign id that is null or holds the literal text "null" is not written.
        if (!String.valueOf(foreignId).equals("null")) {
            object.putOpt("foreignBitplaceID", foreignId);
        }

        // Extras are written last, and putOpt replaces existing keys, so an extra named like a
        // standard key, e.g. "id", overrides it.
        for (String key : extras.keySet()) {
            object.putOpt(key, extras.get(key));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(eventType);
        parcel.writeLong(bitplaceId);
        parcel.writeString(foreignBitplaceId);
        parcel.writeString(trackingMode);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(bitplaceName);
        parcel.writeLong(timestamp != null ? timestamp.getTime() : -1L);
    }

    public static final Creator<BitplaceEvent> CREATOR = new BitplaceEventCreator();

}
