/*
 * Models a place with id, descriptive texts, coordinates, radius, status, UTC offset, image id and
 * tag ids, and moves it between org.json objects, Android Parcels and in-memory objects with
 * chained setters. JSON reading accepts either a prefixed key such as "bitplaceName" or a plain
 * one such as "name", while writing always uses the prefixed form. Parcel writing and reading
 * follow one fixed field order, which BeaconBitplace extends. Equality and hashing use the
 * bitplace id alone, and static helpers build JSON arrays and distance comparators.
 */
package com.pelvatix.sdk.android.datatypes;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvatix.sdk.android.LocationUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bitplace implements Parcelable {

    /**
     * Key alternatives in lookup order: index 0 is the prefixed key, which is tried first and is
     * the only one writeToJson emits.
     */
    private static final String[] NAME_KEYS = {"bitplaceName", "name"};
    private static final String[] DESCRIPTION_KEYS =
            {"bitplaceDescription", "description"};
    private static final String[] ADDRESS_KEYS = {"bitplaceAddress", "address"};
    private static final String[] FOREIGN_ID_KEYS = {"bitplaceForeignId", "foreignId"};
    private static final String[] URL_KEYS = {"bitplaceUrl", "url"};
    private static final String[] IMAGE_ID_KEYS = {"bitplaceImageId", "imageId"};

    private long bitplaceId;
    private String name = "";
    private String description = "";
    private String address = "";
    private String foreignId = "";
    private String userAgentContext = "";
    private double longitude, latitude;
    private double radius;
    private String url = "";
    private String status = "";
    /**
     * Milliseconds; the no-arg constructor replaces this 0 with the device zone's raw offset.
     */
    private int utcOffset = 0;
    private long imageId;
    /**
     * Package-private and may be null; getTagIds() hides the null from callers.
     */
    long[] tagIds;
    private String label;

    /**
     * A fresh Bitplace starts with the current default time zone's offset; readFromJson and
     * readFromParcel overwrite it.
     */
    public Bitplace() {
        initUtcOffset();
    }

    public long getBitplaceId() {
        return bitplaceId;
    }

    public Bitplace setBitplaceId(long bitplaceId) {
        this.bitplaceId = bitplaceId;
        return this;
    }

    public String getName() {
        return name;
    }

    public Bitplace setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Bitplace setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public Bitplace setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getForeignId() {
        return foreignId;
    }

    public Bitplace setForeignId(String foreignId) {
        this.foreignId = foreignId;
        return this;
    }

    public String getUserAgentContext() {
        return userAgentContext;
    }

    public Bitplace setUserAgentContext(String userAgentContext) {
        this.userAgentContext = userAgentContext;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public Bitplace setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public Bitplace setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getRadius() {
        return radius;
    }

    public Bitplace setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Bitplace setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public Bitplace setStatus(String status) {
        this.status = status;
        return this;
    }

    public int getUtcOffset() {
        return utcOffset;
    }

    /**
     * Sets the UTC offset in milliseconds.
     */
    public void setUtcOffset(int utcOffset) {
        this.utcOffset = utcOffset;
    }

    public long getImageId() {
        return imageId;
    }

    public Bitplace setImageId(long imageId) {
        this.imageId = imageId;
        return this;
    }

    public long[] getTagIds() {
        // Returns a new empty array when no ids are set, so callers can loop without a null check;
        // a set array is returned as is, not copied.
        return tagIds != null ? tagIds : new long[0];
    }

    public Bitplace setTagIds(long[] tagIds) {
        this.tagIds = tagIds;
        return this;
    }

    public boolean isWithinRadius(Location l) {
        // Strictly less than: a location exactly at the radius distance counts as outside. The
        // distance comes in meters from Location.distanceTo.
        return distanceFrom(l) < radius;
    }

    public float distanceFrom(Location l) {
        // Measures from the given location to this place's latitude and longitude, which
        // LocationUtils converts to a Location.
        return l.distanceTo(LocationUtils.toLocation(latitude, longitude));
    }

    /**
     * Returns the Bitplace's label, if any, or null if none.
     * @return the Bitplace's label or null if none
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the Bitplace's label. The {@link #getLabel()} function will return
     * the given string or null if null.
     * @param label the new label for this Bitplace, if any, or null.
     * @return this, for chaining
     */
    public Bitplace setLabel(String label) {
        this.label = label;
        return this;
    }

    private void initUtcOffset() {
        // getRawOffset excludes daylight saving, e.g. a zone at UTC+1 gives 3,600,000 even in
        // summer.
        utcOffset = currentTimeZone().getRawOffset();
    }

    private TimeZone currentTimeZone() {
        return Calendar.getInstance(Locale.getDefault()).getTimeZone();
    }

    @Override
    public String toString() {
        return String.format(
                "Bitplace [id=%s, name=%s, description=%s, address=%s, " +
                        "foreignId=%s, userAgentContext=%s, longitude=%s, " +
                        "latitude=%s, radius=%s, url=%s, status=%s, utcOffset=%s, imageId=%s]",
                bitplaceId, name, description, address, foreignId, userAgentContext,
                longitude, latitude, radius, url, status, utcOffset, imageId);
    }

    /**
     * Two Pelvatix of the same class are equal when their Bitplace IDs match.
     */
    @Override
    public boolean equals(Object o) {
        // Identity is checked first; otherwise both objects must have the exact same runtime
        // class, so a Bitplace never equals a BeaconBitplace with the same id.
        boolean eq = this == o;
        if (!eq && o != null && getClass() == o.getClass()) {
            eq = bitplaceId == ((Bitplace) o).bitplaceId;
        }
        return eq;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones the way Long.hashCode does, e.g. an id of
        // 4,294,967,297 (2^32 + 1) gives 2^32, which casts to 0; equal ids always give equal
        // hashes.
        return (int) (bitplaceId ^ (bitplaceId >>> 32));
    }

    public void readFromJson(JSONObject obj) throws JSONException {
        // Every field uses an opt getter, so missing keys give defaults instead of exceptions: 0
        // for ids, an empty string for texts and NaN for latitude, longitude and radius.
        setBitplaceId(obj.optLong("id"));
        // resolveKey picks whichever alternative the object holds; if it holds none, the sentinel
        // key is absent too, so the text becomes empty.
        setName(obj.optString(resolveKey(NAME_KEYS, obj)));
        setDescription(obj.optString(resolveKey(DESCRIPTION_KEYS, obj)));
        setAddress(obj.optString(resolveKey(ADDRESS_KEYS, obj)));
        setForeignId(obj.optString(resolveKey(FOREIGN_ID_KEYS, obj)));
        setUserAgentContext(obj.optString("bitplaceUserAgentContext"));
        setLatitude(obj.optDouble("latitude"));
        setLongitude(obj.optDouble("longitude"));
        setRadius(obj.optDouble("radius"));
        setUrl(obj.optString(resolveKey(URL_KEYS, obj)));
        setStatus(obj.optString("bitplaceStatus"));
        // The server sends whole hours: "gmt": 2 becomes 2 * 60 * 60 * 1000 = 7,200,000 ms, and a
        // missing key gives 0, replacing the device offset set by the constructor.
        setUtcOffset(obj.optInt("gmt") * 60 * 60 * 1000);
        setImageId(obj.optLong(resolveKey(IMAGE_ID_KEYS, obj)));

        // Each tag element is parsed as a Tag object and only its id is kept; a non-object element
        // makes getJSONObject throw a JSONException out of this method.
        JSONArray tagIdArray = obj.optJSONArray("tags");
        if (tagIdArray != null) {
            int len = tagIdArray.length();
            long[] tags = new long[len];
            for (int i = 0; i < len; i++) {
                tags[i] = Tag.fromJson(tagIdArray.getJSONObject(i)).getId();
            }
            setTagIds(tags);
        } else {
            setTagIds(new long[0]);
        }
    }

    // Returns the first of the given keys present in the object, or "NO_KEY_MATCH"
    private String resolveKey(String[] options, JSONObject obj) {
        String marked = "NO_KEY_MATCH";
        // For NAME_KEYS, an object with both "bitplaceName" and "name" resolves to "bitplaceName",
        // because the loop stops at the first hit.
        for (String key : options) {
            if (obj.has(key)) {
                marked = key;
                break;
            }
        }

        return marked;
    }

    public void writeToJson(JSONObject object) throws JSONException {
        // Texts go out under the prefixed keys; putOpt skips a null value, so a field set to null
        // is simply left out.
        object.putOpt(NAME_KEYS[0], getName());
        object.putOpt(DESCRIPTION_KEYS[0], getDescription());
        object.putOpt(ADDRESS_KEYS[0], getAddress());
        object.putOpt(FOREIGN_ID_KEYS[0], getForeignId());
        object.putOpt("bitplaceUserAgentContext", getUserAgentContext());
        object.putOpt("latitude", String.valueOf(getLatitude()));
        object.putOpt("longitude", String.valueOf(getLongitude()));
        object.putOpt("radius", String.valueOf(getRadius()));
        object.putOpt(URL_KEYS[0], getUrl());
        object.putOpt("bitplaceStatus", getStatus());

        // Converts milliseconds back to hours with integer division, which truncates: 7,200,000
        // gives "2", but 19,800,000 (5.5 h) gives "5".
        object.putOpt("gmt", String.valueOf(getUtcOffset() / (60 * 60 * 1000) ));
        object.putOpt(IMAGE_ID_KEYS[0], getImageId());

        // Tag ids go out as a plain number array, and only when at least one exists; a null or
        // empty array leaves out the "tags" key.
        if (tagIds != null && tagIds.length > 0) {
            JSONArray tags = new JSONArray();
            for (long id : tagIds) {
                tags.put(id);
            }
            object.put("tags", tags);
        }
    }

    public static Bitplace fromJson(JSONObject obj) throws JSONException {
        Bitplace bitplace = new Bitplace();
        bitplace.readFromJson(obj);
        return bitplace;
    }

    public static JSONArray toJsonArray(Collection<Bitplace> places) throws JSONException {
        JSONArray array = new JSONArray();
        int i = 0;
        for (Bitplace place : places) {
            JSONObject obj = new JSONObject();
            place.writeToJson(obj);
            array.put(i++, obj);
        }
        return array;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order here must match readFromParcel exactly, and BeaconBitplace appends its own
        // fields after imageId.
        parcel.writeLong(bitplaceId);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(address);
        parcel.writeString(foreignId);
        parcel.writeString(userAgentContext);
        parcel.writeDouble(longitude);
        parcel.writeDouble(latitude);
        parcel.writeDouble(radius);
        parcel.writeString(url);
        parcel.writeString(status);
        parcel.writeInt(utcOffset);
        // writeLongArray accepts null, and createLongArray on the reading side turns it back into
        // null.
        parcel.writeLongArray(tagIds);
        parcel.writeLong(imageId);
    }

    public static final Creator<Bitplace> CREATOR = new BitplaceCreator();

    Bitplace(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Protected, so a subclass can read its own fields after the Bitplace ones.
     */
    protected void readFromParcel(Parcel parcel) {
        this.bitplaceId = parcel.readLong();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.address = parcel.readString();
        this.foreignId = parcel.readString();
        this.userAgentContext = parcel.readString();
        this.longitude = parcel.readDouble();
        this.latitude = parcel.readDouble();
        this.radius = parcel.readDouble();
        this.url = parcel.readString();
        this.status = parcel.readString();
        this.utcOffset = parcel.readInt();
        this.tagIds = parcel.createLongArray();
        this.imageId = parcel.readLong();
    }

    public static Comparator<Bitplace> distanceComparator(double latitude, double longitude) {
        // The Location gets an empty provider name; only its latitude and longitude are set before
        // it is handed to the Location overload.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return distanceComparator(location);
    }

    public static Comparator<Bitplace> distanceComparator(Location location) {
        return new BitplaceDistanceComparator(location);
    }

}
