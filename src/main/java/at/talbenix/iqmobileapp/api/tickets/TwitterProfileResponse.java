package at.talbenix.iqmobileapp.api.tickets;

import com.google.gson.annotations.SerializedName;

/**
 * The Twitter user whose timeline the feed shows.
 */
public class TwitterProfileResponse {
    /**
     * The string form of the id, which is what getTweets takes.
     */
    @SerializedName("id_str")
    private String id;

    public String getId() {
        return id;
    }
}
