package com.pelvatix.sdk.android.backend;

import org.json.JSONException;

public class ApplicationTokenResponse extends BackendResponse {

    /**
     * Returns "" when the data has no "pelvatixApplicationToken" key, so a missing token is an
     * empty string and never null.
     */
    public String getResult() {
        String token = "";
        try {
            token = getData().getString("pelvatixApplicationToken");
        } catch (JSONException e) {
            logJsonError(e);
        }
        return token;
    }
}
