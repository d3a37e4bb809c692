/*
 * Parses a JSON object whose keys are bitplace ids and whose values are arrays of tag objects.
 * Each array is stored as a Tag list in a Bundle under the same key, and the whole Bundle is what
 * gets parceled.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements a &lt;bitplaceId, tagsAttachedToTheBitplace&gt; map
 */
public class TagsByPelvatix implements Parcelable {

    final Bundle bundle;

    public TagsByPelvatix() {
        this.bundle = new Bundle();
    }

    public void readFromJson(JSONObject json) throws JSONException {
        JSONArray names = json.names();
        // names() returns null for an empty object, so the size falls back to 0 and nothing is
        // added.
        final int size = names == null ? 0 : names.length();
        for (int i = 0; i < size; i++) {
            String key = names.getString(i);
            // A value that is not an array throws JSONException and stops the parse, leaving the
            // keys read so far in the bundle.
            JSONArray tagsArray = json.getJSONArray(key);
            ArrayList<Tag> tagList = Tag.listFromJson(tagsArray);
            this.bundle.putParcelableArrayList(key, tagList);
        }
    }

    public static TagsByPelvatix fromJson(JSONObject json) throws JSONException {
        TagsByPelvatix result = new TagsByPelvatix();
        result.readFromJson(json);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.bundle);
    }

    TagsByPelvatix(Parcel in) {
        this.bundle = in.readBundle();
    }

    public static final Parcelable.Creator<TagsByPelvatix> CREATOR = new TagsByPelvatixCreator();
}
