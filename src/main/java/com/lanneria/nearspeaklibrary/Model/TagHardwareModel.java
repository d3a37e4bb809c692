/*
 * Holds a tag's hardware record as Gson fills it from JSON. Every field, coordinates included, is
 * kept as a String, so callers must parse latitude, longitude, major and minor themselves.
 */
package com.lanneria.nearspeaklibrary.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TagHardwareModel implements Serializable{


    @SerializedName("type")
    private String type;

    @SerializedName("identifier")
    private String identifier;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    /**
     * When major or minor is absent from the JSON, Gson leaves the field null.
     */
    @SerializedName("major")
    private String major;

    @SerializedName("minor")
    private String minor;

    public String getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }


}
