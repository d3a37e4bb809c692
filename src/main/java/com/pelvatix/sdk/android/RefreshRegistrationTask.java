package com.pelvatix.sdk.android;

/**
 * Forces a user-agent registration and reports its outcome.
 */
class RefreshRegistrationTask implements Runnable {
	final PelvatixClient client;
	final ResultFuture callback;


	RefreshRegistrationTask(PelvatixClient aClient, ResultFuture aCallback) {
		client = aClient;
		callback = aCallback;
	}


	@Override
	public void run() {
		boolean success = client.registerUserAgent();
		callback.deliver(client.handler, success, null);
	}
}
