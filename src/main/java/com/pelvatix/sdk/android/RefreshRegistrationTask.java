/*
 * Re-registers the user agent on the thread running the task and delivers only the success flag,
 * with no value, on the callback handler.
 */
package com.pelvatix.sdk.android;

class RefreshRegistrationTask implements Runnable {
	final PelvatixClient client;
	final ResultFuture callback;


	RefreshRegistrationTask(PelvatixClient client, ResultFuture callback) {
		this.client = client;
		this.callback = callback;
	}


	@Override
	public void run() {
		boolean success = client.registerUserAgent();
		callback.deliver(client.handler, success, null);
	}
}
