/*
 * Names a tag type by id and name. Instances come from JSON through readFromJson, fromJson or
 * listFromJson, because the no-argument constructor is package-private. They cross Parcels as an
 * id followed by a name.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a bitplace tag type
 */
public class TagType implements Parcelable {
    private long id;
    private String name;

    TagType() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Example output: {TagType name="Food" id=3}.
        return String.format("{TagType name=\"%s\" id=%d}", getName(), getId());
    }

    public void readFromJson(JSONObject json) {
        // A missing id key leaves id at 0, the optLong fallback.
        id = json.optLong("id");
        name = json.optString("name");
    }

    public static TagType fromJson(JSONObject json) {
        TagType result = new TagType();
        result.readFromJson(json);
        return result;
    }

    public static ArrayList<TagType> listFromJson(JSONArray json) throws JSONException {
        ArrayList<TagType> result = new ArrayList<TagType>(json.length());
        // Any element that is not a JSON object makes getJSONObject throw, which aborts the whole
        // list.
        for (int i = 0, size = json.length(); i < size; ++i) {
            result.add(fromJson(json.getJSONObject(i)));
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads the id and then the name, mirroring writeToParcel.
     */
    TagType(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<TagType> CREATOR = new TagTypeCreator();
}
