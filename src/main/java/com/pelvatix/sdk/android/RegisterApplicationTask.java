/*
 * Makes sure the backend has confirmed the current push token, fetching one from GCM if none is
 * stored, and delivers only a success flag.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.backend.ConfirmPushRequest;

class RegisterApplicationTask implements Runnable {
	final PelvatixClient client;
	final ResultFuture callback;


	RegisterApplicationTask(PelvatixClient client, ResultFuture<Void> callback) {
		this.client = client;
		this.callback = callback;
	}


	@Override
	public void run() {
		String pushToken = client.userPreferences.getPushToken();
		if (pushToken.equals("")) {
			pushToken = client.fetchGcmToken();
		}
		boolean hasPushToken = pushToken != null && !pushToken.equals("");
		boolean success = false;
		if (hasPushToken) {
			boolean alreadyRegistered =
					pushToken.equals(
							client.userPreferences.getRegisteredPushToken());
			// A token equal to the last confirmed one counts as done without a request.
			if (!alreadyRegistered) {
				ConfirmPushRequest request = new ConfirmPushRequest(client.getAppId(), pushToken);
				success = client.sendRequest(request);
				if (success) {
					client.userPreferences.setRegisteredPushToken(pushToken);
				}
			} else {
				success = true;
			}
		}
		// Having no push token means failure, even though no request was sent.
		callback.deliver(client.handler, hasPushToken && success, null);
	}
}
