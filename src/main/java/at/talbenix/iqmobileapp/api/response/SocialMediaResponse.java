package at.talbenix.iqmobileapp.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Details of one Facebook post; its description becomes the feed item's subtitle.
 */
public class SocialMediaResponse {
    /**
     * Only the description is read, and Gson ignores every other field of the answer.
     */
    @SerializedName("description")
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }
}
