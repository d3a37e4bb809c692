/*
 * Holds one tweet as Gson reads it from JSON: the string form of its id, its text and its creation
 * time as a string.
 */
package at.talbenix.iqmobileapp.api.tickets;

import com.google.gson.annotations.SerializedName;

/**
 * One tweet of a user timeline.
 */
public class Tweet {
    /**
     * Reads id_str rather than the numeric id, so the value stays a String.
     */
    @SerializedName("id_str")
    private String id;
    private String text;
    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
