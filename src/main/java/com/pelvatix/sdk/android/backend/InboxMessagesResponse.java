/*
 * Parses the inboxMessages array into PelvatixMessage objects, dropping those the filter excludes.
 * GetInboxRequest sets the filter when built, so filtering happens on the client after the reply
 * arrives.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.HiddenMessagesMode;
import com.pelvatix.sdk.android.datatypes.PelvatixMessage;
import com.pelvatix.sdk.android.datatypes.Visibility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxMessagesResponse extends BackendResponse {
	private HiddenMessagesMode filter = HiddenMessagesMode.DEFAULT;

	/**
	 * A null filter resets to DEFAULT, so passesFilter never switches on null.
	 */
	void setInboxFilter(HiddenMessagesMode inboxFilter) {
		if (inboxFilter != null) {
			this.filter = inboxFilter;
		} else {
			this.filter = HiddenMessagesMode.DEFAULT;
		}
	}
	
	/**
	 * @return data
	 */
	public ArrayList<PelvatixMessage> getResult() {
		ArrayList<PelvatixMessage> result;
		try {
			JSONObject data = getData();
			JSONArray input = data.getJSONArray("inboxMessages");
			final int length = input.length();
			result = new ArrayList<PelvatixMessage>(length);
			for (int i = 0; i < length; ++i) {
				PelvatixMessage message = PelvatixMessage.fromJson(input.getJSONObject(i));
				if (passesFilter(message)) {
					result.add(message);
				}
			}
		} catch (JSONException e) {
			logJsonError(e);
			// A parse error in any element discards the messages already parsed and returns an
			// empty list.
			result = new ArrayList<PelvatixMessage>(0);
		}
		return result;
	}

	private boolean passesFilter(PelvatixMessage message) {
		boolean result = true;
		// OMIT_HIDDEN_MESSAGES drops only messages whose visibility is Hidden; DEFAULT keeps every
		// message.
		switch (filter) {
		case OMIT_HIDDEN_MESSAGES:
			result = message.getVisibility() != Visibility.Hidden; 
			break;
		case DEFAULT:
			result = true;
			break;
		}
		
		return result;
	}
}
