package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.InboxMessageCount;
import com.pelvatix.sdk.android.requests.InboxCountRequest;

/**
 * Fetches inbox counts; a failed request is reported as success with zero counts.
 */
class FetchInboxCountTask implements Runnable {
	final PelvatixClient client;
	final ResultFuture callback;


	FetchInboxCountTask(PelvatixClient aClient, ResultFuture aCallback) {
		client = aClient;
		callback = aCallback;
	}


	@Override
	public void run() {
		final InboxCountRequest unreadMessageRequest = new InboxCountRequest(client.getAppId());
		boolean success = client.sendRequest(unreadMessageRequest);
		InboxMessageCount result;
		// Callers never see a failure here; failures show up as counts of 0 and 0.
		if (!success) {
			result = new InboxMessageCount(0, 0);
			success = true;
		} else {
			result = unreadMessageRequest.getResponse().getResult();
		}
		callback.deliver(client.handler, success, result);
	}
}
