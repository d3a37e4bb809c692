/*
 * Holds one linked tag as Gson reads it from JSON. Gson fills the private fields through their
 * serialized names, and the class offers only getters.
 */
package com.lanneria.nearspeaklibrary.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinkedTagModel implements Serializable {
    @SerializedName("lang")
    private String lang;

    @SerializedName("id")
    private String id;

    /**
     * Filled from the JSON key "tag_identifier", not "tagIdentifier".
     */
    @SerializedName("tag_identifier")
    private String tagIdentifier;

    @SerializedName("name")
    private String name;

    public String getLang() {
        return lang;
    }

    public String getId() {
        return id;
    }

    public String getTagIdentifier() {
        return tagIdentifier;
    }

    public String getName() {
        return name;
    }


}
