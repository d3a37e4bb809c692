/*
 * Sends the given push token to the backend once and ignores the result; nothing is delivered and
 * no stored token changes.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.backend.ConfirmPushRequest;

class UpdatePushTokenTask implements Runnable {
	final PelvatixClient client;
	final String token;


	UpdatePushTokenTask(PelvatixClient client, String token) {
		this.client = client;
		this.token = token;
	}


	@Override
	public void run() {
		client.sendRequest(new ConfirmPushRequest(
				client.getAppId(), token));
	}
}
