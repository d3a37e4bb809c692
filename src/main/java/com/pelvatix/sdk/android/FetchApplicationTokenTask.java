package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.backend.ApplicationTokenRequest;

/**
 * Fetches a new application token and stores it in the session store only on success.
 */
class FetchApplicationTokenTask implements Runnable {
	final PelvatixClient client;
	final ResultFuture callback;


	FetchApplicationTokenTask(PelvatixClient client, ResultFuture callback) {
		this.client = client;
		this.callback = callback;
	}


	@Override
	public void run() {
		final ApplicationTokenRequest request = new ApplicationTokenRequest(client.getAppId());
		boolean success = client.sendRequest(request);
		if (success) {
			// The response is read only after success.
			final String token = request.getResponse().getResult();
			// On failure the stored token stays unchanged.
			client.sessionStore.setApplicationToken(token);
		}
		// The callback is delivered through client.handler whether or not the request succeeded.
		callback.deliver(client.handler, success, null);
	}
}
