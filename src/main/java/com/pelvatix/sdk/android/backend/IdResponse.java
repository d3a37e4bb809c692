/*
 * Reads the numeric id from a reply's data object.
 */
package com.pelvatix.sdk.android.backend;

import org.json.JSONException;

public class IdResponse extends BackendResponse {

	/** For create and update bitplace. */
	public long getResult() {
		long id;
		try {
			// A missing data object, a missing id or a non-numeric id gives 0.
			id = getData().getLong("id");
		} catch (JSONException e) {
			logJsonError(e);
			id = 0;
		}
		return id;
	}
}
