package at.talbenix.iqmobileapp.api.tickets;

import com.google.gson.annotations.SerializedName;

/**
 * One Graph API post: its message is the title, its story the title of posts without a message.
 */
public class FacebookPost {
    /**
     * No annotation is needed, because the JSON key is "id".
     */
    private String id;
    @SerializedName("message")
    private String title;
    /**
     * Used as the title when the post has no message.
     */
    @SerializedName("story")
    private String alternativeTitle;
    /**
     * Kept as the raw string the API sends, and not parsed here.
     */
    @SerializedName("created_time")
    private String createdTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAlternativeTitle() {
        return alternativeTitle;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
