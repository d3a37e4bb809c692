/*
 * Reads the registration id and application token from the registerUa reply data.
 */
package com.pelvatix.sdk.android.backend;

import org.json.JSONException;

/**
 * Result for {@link RegisterUaRequest}.
 */
public class RegisterUaResponse extends BackendResponse {
	public boolean requiresSessionAccessToken() {
		return false;
	}

	public String getRegistrationId() {
		String r;
		try {
			// optString gives an empty string when uaInstanceID is absent, while getToken's
			// getString throws and logs instead.
			r = getData().optString("uaInstanceID");
		} catch (JSONException e) {
			logJsonError(e);
			r = "";
		}
		return r;
	}

	public String getToken() {
		String r;
		try {
			r = getData().getString("pelvatixApplicationToken");
		} catch (JSONException e) {
			logJsonError(e);
			r = "";
		}
		return r;
	}
}
