/*
 * Fetches the inbox message count from the backend and delivers it on the client's callback
 * handler.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.InboxMessageCount;
import com.pelvatix.sdk.android.backend.GetInboxMessageCountRequest;

class FetchInboxCountTask implements Runnable {
	final PelvatixClient client;
	final ResultFuture callback;


	FetchInboxCountTask(PelvatixClient client, ResultFuture callback) {
		this.client = client;
		this.callback = callback;
	}


	@Override
	public void run() {
		final GetInboxMessageCountRequest unreadMessageRequest = new GetInboxMessageCountRequest(client.getAppId());
		boolean success = client.sendRequest(unreadMessageRequest);
		InboxMessageCount result;
		// A failed request is reported as success with a zero count, so callers of this task never
		// receive a failure.
		if (!success) {
			result = new InboxMessageCount(0, 0);
			success = true;
		} else {
			result = unreadMessageRequest.getResponse().getResult();
		}
		callback.deliver(client.handler, success, result);
	}
}
