/*
 * Holds the ticket details Gson reads from JSON: image URLs for logo, background and code, the
 * code itself, a ticket link, and a nested text object, all exposed through read-only getters.
 */
package at.talbenix.iqmobileapp.model;

import com.google.gson.annotations.SerializedName;

public class TicketResponse {

    @SerializedName("img_logo_url")
    private String mImgLogoUrl;

    @SerializedName("img_background_url")
    private String mImgBackgroundUrl;

    @SerializedName("code")
    private String mCode;

    @SerializedName("img_code_url")
    private String mImgCodeUrl;

    @SerializedName("ticket_url")
    private String mTicketUrl;

    @SerializedName("text")
    private TextResponse mText;

    /**
     * Maps the nested JSON text object with its title and message keys.
     */
    public class TextResponse {

        @SerializedName("title")
        private String mTitle;

        @SerializedName("message")
        private String mMessage;

        public String getMessage() {
            return mMessage;
        }

        public String getTitle() {
            return mTitle;
        }
    }


    //** Getter **//

    public String getImgLogoUrl() {
        return mImgLogoUrl;
    }

    public String getImgBackgroundUrl() {
        return mImgBackgroundUrl;
    }

    public String getCode() {
        return mCode;
    }

    public String getImgCodeUrl() {
        return mImgCodeUrl;
    }

    public String getTicketUrl() {
        return mTicketUrl;
    }

    /**
     * Null when the JSON carries no text key, so check before calling getTitle or getMessage.
     */
    public TextResponse getText() {
        return mText;
    }
}
