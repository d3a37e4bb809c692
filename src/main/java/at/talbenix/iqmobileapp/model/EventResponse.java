/*
 * Holds one event read by Gson from JSON, each field filled from the key in its annotation and
 * exposed only through read-only getters.
 */
package at.talbenix.iqmobileapp.model;

import com.google.gson.annotations.SerializedName;

public class EventResponse {

    /**
     * An absent id key leaves this at 0.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("location")
    private String mLocation;

    /**
     * Begin and end stay raw JSON strings; callers parse any dates themselves.
     */
    @SerializedName("begin")
    private String mBeginDate;

    @SerializedName("end")
    private String mEndDate;

    @SerializedName("type")
    private String mType;

    //** Getter **//

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getBeginDate() {
        return mBeginDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getType() {
        return mType;
    }
}
