/*
 * Reads the maximum channel count for UA preferences from the response data.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.UAPreferenceSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class UaPreferenceSettingsResponse extends BackendResponse {
	public UAPreferenceSettings getResult() {
		UAPreferenceSettings result;
		try {
			JSONObject data = getData();
			int maxChannelCount = data.getInt("uaPreferenceMaxChannelCount");
			result = new UAPreferenceSettings(maxChannelCount);
		} catch (JSONException e) {
			logJsonError(e);
			// When uaPreferenceMaxChannelCount is missing or not an int, the count is reported as
			// -1.
			result = new UAPreferenceSettings(-1);
		}
		return result;
	}
}
