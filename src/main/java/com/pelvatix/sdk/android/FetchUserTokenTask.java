package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.backend.ApplicationTokenRequest;

/**
 * Fetches a new user token and stores it in the session store only on success.
 */
class FetchUserTokenTask implements Runnable {
	final PelvatixClient client;
	final ResultFuture callback;


	FetchUserTokenTask(PelvatixClient aClient, ResultFuture aCallback) {
		client = aClient;
		callback = aCallback;
	}


	@Override
	public void run() {
		final ApplicationTokenRequest request = new ApplicationTokenRequest(client.getAppId());
		boolean success = client.sendRequest(request);
		if (success) {
			final String token = request.getResponse().getResult();
			client.sessionStore.setToken(token);
		}
		callback.deliver(client.handler, success, null);
	}
}
