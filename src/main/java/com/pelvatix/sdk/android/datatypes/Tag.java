/*
 * Describes one tag with id, name, type, foreign id, parent and free-form extra attributes. Tags
 * are built from a name, through chained setters that return this, or from JSON through
 * readFromJson, fromJson and listFromJson. Parceling carries the five scalar fields but not the
 * extra attributes, so those are lost after a Parcel round trip.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag implements Parcelable {
    private long id;
    private String name;
    private long typeId;
    private String foreignId;
    private long parentId;
    private Map<String, Object> extraAttributes;

    /**
     * readFromJson checks these keys in this order; the first key with a non-zero long value
     * supplies the parent id.
     */
    private static final String[] parentIdKeys = new String[] { "parentId", "ParentId", "parentTagId" };

    public Tag() {
    }

    public Tag(String name) {
        this();
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public Tag setId(long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Tag setName(String name) {
        this.name = name;
        return this;
    }

    public Tag setTypeId(long typeId) {
        this.typeId = typeId;
        return this;
    }

    public Tag setForeignId(String foreignId) {
        this.foreignId = foreignId;
        return this;
    }

    public Tag setParentId(long parentId) {
        this.parentId = parentId;
        return this;
    }

    public Tag setExtraAttributes(Map<String, Object> extraAttributes) {
        this.extraAttributes = extraAttributes;
        return this;
    }

    @Override
    public String toString() {
        return getName();
    }

    public static Tag[] fromNames(String[] names) {
        // Null elements in names become Tags with a null name; the result keeps the input order.
        Tag[] result = new Tag[names.length];
        int i = 0;
        for (String name : names) {
            result[i++] = new Tag(name);
        }
        return result;
    }

    public void readFromJson(JSONObject json) {
        setId(json.optLong("id"));
        setName(json.optString("name"));
        setTypeId(json.optLong("typeId"));
        setForeignId(json.optString("foreignId"));

        // try multiple parent id keys
        for (String parentIdKey : parentIdKeys) {
            // optLong gives 0 for a missing or unusable key, so a 0 is treated like absence and
            // the search moves on; for example {"parentId":0,"parentTagId":7} gives parent 7.
            final long parentIdAttempt = json.optLong(parentIdKey);
            if (parentIdAttempt != 0) {
                this.setParentId(parentIdAttempt);
                break;
            }
        }

        // read the extra attributes
        JSONObject extraAttributes = json.optJSONObject("extraAttributes");
        // Without an extraAttributes object the earlier map is kept, which is null for a fresh
        // Tag.
        if (extraAttributes != null) {
            Map<String, Object> extraAttributesMap = new HashMap<String, Object>(extraAttributes.length());
            for (Iterator<String> iter = extraAttributes.keys(); iter.hasNext();) {
                String key = iter.next();
                // Values are stored as org.json returns them, so nested objects and arrays stay
                // JSONObject or JSONArray instances.
                Object value = extraAttributes.opt(key);
                extraAttributesMap.put(key, value);
            }
            setExtraAttributes(extraAttributesMap);
        }
    }

    public static Tag fromJson(JSONObject json) {
        Tag result = new Tag();
        result.readFromJson(json);
        return result;
    }

    public static ArrayList<Tag> listFromJson(JSONArray json) throws JSONException {
        ArrayList<Tag> result = new ArrayList<Tag>(json.length());
        // getJSONObject throws if any element is not an object, so one bad entry fails the whole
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
        // extraAttributes is not written; the Parcel constructor reads these five values in the
        // same order.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.typeId);
        dest.writeString(this.foreignId);
        dest.writeLong(this.parentId);
    }

    Tag(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.typeId = in.readLong();
        this.foreignId = in.readString();
        this.parentId = in.readLong();
    }

    public static final Parcelable.Creator<Tag> CREATOR = new TagCreator();
}
