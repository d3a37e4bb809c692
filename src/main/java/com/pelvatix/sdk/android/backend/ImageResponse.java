/*
 * Reads the base64 text of an image from the response data, returning an empty string instead of
 * null when the "imageBase64" key is missing and the JSONException is logged.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.events.LoggerFactory;

import org.json.JSONException;
import org.slf4j.Logger;

public class ImageResponse extends BackendResponse {

    static final Logger logger = LoggerFactory.getLogger(ImageResponse.class);

    private long imageId;

    void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getResult() {
        String base64 = null;
        try {
            base64 = getData().getString("imageBase64");
        } catch (JSONException e) {
            logJsonError(e);
        }
        return base64 != null ? base64 : "";
    }

}
