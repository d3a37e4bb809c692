/*
 * Reads the tagIdsList array in the response data into a long array.
 */
package com.pelvatix.sdk.android.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagIdsResponse extends BackendResponse {
	/**
	 * @return data
	 */
	public long[] getResult() {
		long[] result;
		try {
			JSONObject data = getData();
			JSONArray input = data.getJSONArray("tagIdsList");
			final int length = input.length();
			result = new long[length];
			for (int i = 0; i < length; ++i) {
				result[i] = input.getLong(i);
			}
		} catch (JSONException e) {
			logJsonError(e);
			// One element that is not a number discards the whole array and yields an empty one.
			result = new long[0];
		}
		return result;
	}
}
