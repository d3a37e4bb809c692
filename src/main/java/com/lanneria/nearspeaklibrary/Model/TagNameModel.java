/*
 * Pairs a name text with its "lang" value; Gson reads both from the JSON keys shown.
 */
package com.lanneria.nearspeaklibrary.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TagNameModel implements Serializable{


    @SerializedName("lang")
    private String lang;

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }

    public String getLang() {
        return lang;
    }


}
