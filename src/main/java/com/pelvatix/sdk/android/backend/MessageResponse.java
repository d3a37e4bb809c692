/*
 * Parses the single inboxMessage object in the response data into a PelvatixMessage.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.PelvatixMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResponse extends BackendResponse {
	public PelvatixMessage getResult() {
		PelvatixMessage result;
		
		try {
			JSONObject data = getData();
			// A missing or malformed inboxMessage field reaches the catch below, which logs it.
			result = PelvatixMessage.fromJson(data.getJSONObject("inboxMessage"));
		} catch (JSONException e) {
			logJsonError(e);
			// On failure an empty PelvatixMessage is returned, never null.
			result = new PelvatixMessage();
		}
		return result;
	}
}
