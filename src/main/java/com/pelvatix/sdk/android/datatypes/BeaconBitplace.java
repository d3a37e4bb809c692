/*
 * Extends Bitplace with a beacon's uuid, major and minor values, which are read from JSON and
 * carried through a Parcel after all Bitplace fields.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconBitplace extends Bitplace {

    private String uuid;
    private Integer major;
    private Integer minor;

    public BeaconBitplace() {
        super();
    }

    public String getUuid() {
        return uuid;
    }

    public BeaconBitplace setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public Integer getMajor() {
        return major;
    }

    public BeaconBitplace setMajor(Integer major) {
        this.major = major;
        return this;
    }

    public Integer getMinor() {
        return minor;
    }

    public BeaconBitplace setMinor(Integer minor) {
        this.minor = minor;
        return this;
    }

    /**
     *
     * @return Implementation depends on {@link com.pelvatix.sdk.android.datatypes.Bitplace#toString()} method
     */
    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void readFromJson(JSONObject obj) throws JSONException {
        super.readFromJson(obj);
        setUuid(obj.optString("uuid"));
        // optInt yields 0 for a missing or unparsable key, so an absent major or minor becomes 0,
        // never null.
        setMajor(obj.optInt("major"));
        setMinor(obj.optInt("minor"));
    }

    @Override
    public void writeToJson(JSONObject object) throws JSONException {
        super.writeToJson(object);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Beacon fields are appended after the Bitplace fields, in the same order readFromParcel
        // consumes them; changing either side alone would shift every later value.
        parcel.writeString(uuid);
        parcel.writeInt(major);
        parcel.writeInt(minor);
    }

    public static final Creator<BeaconBitplace> CREATOR = new BeaconBitplaceCreator();

    /**
     * The implicit super() call runs the Bitplace no-arg constructor, which sets the default UTC
     * offset; readFromParcel then overwrites it with the parcelled value.
     */
    BeaconBitplace(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    protected void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.uuid = parcel.readString();
        this.major = parcel.readInt();
        this.minor = parcel.readInt();
    }
}
