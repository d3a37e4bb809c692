package at.talbenix.iqmobileapp.api.tickets;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page's posts as the Graph API returns them: the list under "data".
 */
public class FacebookFeedResponse {
    /**
     * Null when the answer has no data field, because Gson leaves missing fields null.
     */
    @SerializedName("data")
    private ArrayList<FacebookPost> posts;

    public ArrayList<FacebookPost> getPosts() {
        return posts;
    }
}
