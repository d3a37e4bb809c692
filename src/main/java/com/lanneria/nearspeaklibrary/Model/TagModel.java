/*
 * Holds one tag decoded by Gson, which fills each field from the JSON key named in its annotation.
 * Being Serializable, a tag can ride in an Intent extra, as the beacon service broadcasts it.
 */
package com.lanneria.nearspeaklibrary.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one tag as the tag service sends it; missing keys yield null.
 */
public class TagModel implements Serializable {

    /**
     * The service's own id, which differs from tag_identifier; getTagByNearSpeakID looks tags up
     * by tag_identifier.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("tag_identifier")
    private String tagIdentifier;

    @SerializedName("name")
    private TagNameModel name;

    @SerializedName("translation")
    private TranslationModel translation;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Null, not an empty list, when the response lacks linked_tags.
     */
    @SerializedName("linked_tags")
    private List<LinkedTagModel> linkedTags;

    @SerializedName("hardware")
    private List<TagHardwareModel> hardware;

    public String getId() {
        return id;
    }

    public String getTagIdentifier() {
        return tagIdentifier;
    }

    public TagNameModel getName() {
        return name;
    }

    public TranslationModel getTranslation() {
        return translation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<LinkedTagModel> getLinkedTags() {
        return linkedTags;
    }
}
