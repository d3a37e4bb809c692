/*
 * Holds one message from the Pelvatix server. readFromJson, or fromJson, which creates and fills a
 * new instance, maps named JSON keys onto the fields and tolerates missing or malformed parts. The
 * Parcel constructor reads back exactly the field sequence that writeToParcel writes, so the two
 * must change together.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;

import com.pelvatix.sdk.android.events.LoggerFactory;

/**
 * Represents a message received by Pelvatix
 */
public class PelvatixMessage implements Parcelable {
    /**
     * Shared logger for the parse problems readFromJson tolerates, such as unparseable connected
     * ids or unknown event types.
     */
    private static final Logger logger = LoggerFactory.getLogger(PelvatixMessage.class);

    private long id;
    private double latitude;
    private double longitude;
    private Date creationDate;
    private String status;
    private String type;
    private String content;
    private String title;
    private String body;
    private String foreignId;
    private long bitplaceId;
    private long imageId;
    private EventType eventType;
    /**
     * Set only by readFromJson and the Parcel constructor, and left out of toString.
     */
    private Collection<Long> connectedBitplaceIds;
    private Visibility visibility;
    /**
     * After readFromJson this is never null: a message without a metadata object gets an empty
     * map.
     */
    private Map<String, String> metadata;

    public PelvatixMessage() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public void setBitplaceId(long bitplaceId) {
        this.bitplaceId = bitplaceId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        return "PelvatixMessage{" +
                "bitplaceId=" + bitplaceId +
                ", id=" + id +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", creationDate=" + creationDate +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", foreignId='" + foreignId + '\'' +
                ", eventType=" + eventType +
                ", imageId=" + imageId +
                ", visibility=" + visibility +
                ", metadata=" + metadata +
                '}';
    }

    /**
     * Populates this {@link PelvatixMessage} instance from a JSON
     * representation
     * 
     * @param json
     *            the JSON representation
     * @throws JSONException
     *             in case parsing fails
     */
    public void readFromJson(JSONObject json) throws JSONException {
        // The opt getters return defaults instead of throwing for missing keys, so absent numbers
        // become 0, or NaN for the coordinates, rather than stopping the parse.
        setId(json.optLong("messageId"));
        setForeignId(json.optString("foreignId"));
        setLatitude(json.optDouble("latitude"));
        setLongitude(json.optDouble("longitude"));
        // The value goes straight to Date, which expects milliseconds since the epoch; a missing
        // key gives 0, the epoch itself.
        long unixTimestamp = json.optLong("messageCreationDate");
        setCreationDate(new Date(unixTimestamp));
        setStatus(json.optString("messageStatus"));
        setContent(json.optString("messageContent"));
        setType(json.optString("mesType"));
        setBody(json.optString("messageBody"));
        setTitle(json.optString("messageTitle"));
        setImageId(json.optLong("imageId"));
        setBitplaceId(json.optLong("bitplaceId"));

        // read the connectedPelvatixIds array
        final JSONArray idsArray = json.optJSONArray("connectedPelvatixIds");
        // A missing or non-array "connectedPelvatixIds" gives an empty set instead of null.
        final int idsArraySize = idsArray == null ? 0 : idsArray.length();
        connectedBitplaceIds = new HashSet<Long>(idsArraySize);
        for (int i = 0; i < idsArraySize; i++) {
            // Nulls are skipped; the instanceof chain accepts Long, Integer and numeric strings,
            // so 42, 42L and "42" all become 42L, while other types such as Double match no branch
            // and are dropped silently.
            Object rawObj = idsArray.opt(i);
            if (rawObj == null) {
                continue;
            }

            Long connectedBitplaceId = null;
            if (rawObj instanceof Long) {
                connectedBitplaceId = (Long) rawObj;
            } else if (rawObj instanceof Integer) {
                connectedBitplaceId = (long) (Integer) rawObj;
            } else if (rawObj instanceof String) {
                try {
                    // A string such as "abc" fails Long.valueOf; the error is logged and only that
                    // entry is skipped, so the rest of the array is still read.
                    connectedBitplaceId = Long.valueOf((String) rawObj);
                } catch (NumberFormatException ex) {
                    logger.error("Cannot parse " + rawObj + " as bitplace ID");
                }
            }

            if (connectedBitplaceId != null) {
                // Duplicate ids collapse into one entry because the target is a HashSet.
                connectedBitplaceIds.add(connectedBitplaceId);
            }
        }

        String eventTypeString = json.optString("messageEventType");
        try {
            // A name with no matching constant throws here and is caught below, leaving eventType
            // unchanged, so a message built by fromJson keeps a null event type.
            setEventType(EventType.valueOf(eventTypeString));
        } catch (IllegalArgumentException ex) {
            // The server returns event types which are not supported by the
            // current SDK version. Just ignore them.
            logger.error(
                    "Ignoring message event type. The event type returned by the server (" + eventTypeString
                            + ") is not supported by this SDK version", ex);
        }
        Visibility visibility = Visibility.fromString(json.optString("messageVisibility"));
        // A null result from Visibility.fromString falls back to Visible, so a parsed message
        // always has a visibility.
        setVisibility(visibility == null ? Visibility.Visible : visibility);

        JSONObject metadataJson = json.optJSONObject("messageMetadata");
        Map<String, String> metadataMap;
        if (metadataJson != null) {
            metadataMap = new HashMap<String, String>(metadataJson.length());
            Iterator<String> iterator = metadataJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                metadataMap.put(key, metadataJson.getString(key));
            }
        } else {
            metadataMap = new HashMap<String, String>(0);
        }
        setMetadata(metadataMap);
    }

    /**
     * Creates and fills a new message; any JSONException from readFromJson reaches the caller.
     */
    public static PelvatixMessage fromJson(JSONObject json) throws JSONException {
        PelvatixMessage result = new PelvatixMessage();
        result.readFromJson(json);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // The Date, the enums and the collections go through writeSerializable, which accepts
        // null, so absent values come back as null after the round trip.
        dest.writeSerializable(this.creationDate);
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeSerializable(this.eventType);
        dest.writeString(this.foreignId);
        dest.writeLong(this.imageId);
        dest.writeLong(this.bitplaceId);
        dest.writeSerializable(this.visibility);
        // Copying into a HashMap and a HashSet gives a Serializable concrete type whatever Map or
        // Collection implementation the field holds.
        dest.writeSerializable(this.metadata == null ? null : new HashMap<String, String>(this.metadata));
        dest.writeSerializable(this.connectedBitplaceIds == null ? null : new HashSet<Long>(this.connectedBitplaceIds));
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping two reads of the same kind, such
     * as title and body, would silently exchange their values.
     */
    PelvatixMessage(Parcel in) {
        this.id = in.readLong();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.creationDate = (Date) in.readSerializable();
        this.status = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.body = in.readString();
        this.eventType = (EventType) in.readSerializable();
        this.foreignId = in.readString();
        this.imageId = in.readLong();
        this.bitplaceId = in.readLong();
        this.visibility = (Visibility) in.readSerializable();
        // Unchecked casts; they hold because writeToParcel writes only a HashMap, a HashSet or
        // null into these two slots.
        this.metadata = (Map<String, String>) in.readSerializable();
        this.connectedBitplaceIds = (Collection<Long>) in.readSerializable();
    }

    /**
     * Android looks up this static CREATOR field when unparceling the class.
     */
    public static final Parcelable.Creator<PelvatixMessage> CREATOR = new PelvatixMessageCreator();
}
