/*
 * Reads the total and unread counts from the response data into an InboxMessageCount.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.InboxMessageCount;

import org.json.JSONException;

public class InboxMessageCountResponse extends BackendResponse {
	/**
	 * @return data
	 */
	public InboxMessageCount getResult() {
		InboxMessageCount result;
		try {
			int totalMessages = getData().getInt("total");
			int unreadMessages = getData().getInt("unread");
			result = new InboxMessageCount(totalMessages, unreadMessages);
		} catch (JSONException e) {
			logJsonError(e);
			// If either count is missing or not numeric, both counts are reported as -1.
			result = new InboxMessageCount(-1, -1);
		}
		return result;
	}
}
