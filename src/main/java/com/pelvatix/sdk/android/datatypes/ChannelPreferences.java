/*
 * Holds a channel type together with the tags and bitplace ids chosen for it, and moves them
 * across Parcels. getBitplaceIds falls back to the tag ids when there is no id collection but
 * there are tags. The parcel constructor reads the fields back in the order writeToParcel writes
 * them.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelPreferences implements Parcelable {
    private final ChannelType type;
    private final Collection<Long> bitplaceIds;
    private final Collection<Tag> tags;

    public ChannelPreferences(ChannelType type, Collection<Tag> tags, Collection<Long> bitplaceIds) {
        this.type = type;
        this.bitplaceIds = bitplaceIds;
        // Tags are copied into a new list, while the bitplace id collection is kept as passed, so
        // later changes to the caller's id collection show through here.
        this.tags = new ArrayList<Tag>(tags);
    }

    public ChannelType getType() {
        return type;
    }

    public Collection<Long> getBitplaceIds() {
        // Example: a null id collection with tags whose ids are 4 and 9 gives a new list [4, 9]; a
        // non-empty id collection is returned as it is and the tags are ignored.
        return isEmpty() ? collectTagIds() : bitplaceIds;
    }

    private boolean isEmpty() {
        if (bitplaceIds == null) {
            // No bitplace ids collection at all
            return true;
        } else if (bitplaceIds.size() > 0) {
            // The bitplace ids collection is not empty
            return false;
        }

        // Reached only with an empty, non-null id collection; returning false when the tags are
        // empty too hands back that same empty collection rather than a new list.
        if (tags.size() > 0) {
            // Only the tags collection has entries
            return true;
        } else {
            // Both collections are empty.
            return false;
        }
    }

    private Collection<Long> collectTagIds() {
        final Collection<Long> result = new ArrayList<Long>(tags.size());
        for (Tag tag : tags) {
            result.add(tag.getId());
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.type);
        dest.writeList(new ArrayList<Long>(this.bitplaceIds));

        // write the tags
        final Tag[] tagsArray;
        if (this.tags != null) {
            tagsArray = new Tag[this.tags.size()];
            this.tags.toArray(tagsArray);
        } else {
            tagsArray = new Tag[0];
        }
        dest.writeParcelableArray(tagsArray, 0);
    }

    ChannelPreferences(Parcel in) {
        this.type = (ChannelType) in.readSerializable();

        List<Long> ids = new ArrayList<Long>();
        in.readList(ids, this.getClass().getClassLoader());
        this.bitplaceIds = new ArrayList<Long>(ids);

        this.tags = new ArrayList<Tag>();
        // This class's loader is passed so the Tag entries written by writeParcelableArray can be
        // recreated.
        Parcelable[] tagsArray = in.readParcelableArray(getClass().getClassLoader());
        if (tagsArray != null && tagsArray.length > 0) {
            // the array is a Parcelable[], so each element is cast on its own
            for (Parcelable parcelable : tagsArray) {
                this.tags.add((Tag) parcelable);
            }
        }
    }

    public static final Parcelable.Creator<ChannelPreferences> CREATOR = new ChannelPreferencesCreator();
}
