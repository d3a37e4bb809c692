/*
 * Sends a bitplace update to the backend and refreshes the local cache only when it succeeds. The
 * caller's bitplace object is delivered either way, together with the success flag.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.backend.UpdateBitplaceRequest;

class UpdateBitplaceTask implements Runnable {
	final PelvatixClient client;
	final Bitplace bitplace;
	final ResultFuture callback;


	UpdateBitplaceTask(PelvatixClient client, Bitplace bitplace, ResultFuture callback) {
		this.client = client;
		this.bitplace = bitplace;
		this.callback = callback;
	}


	@Override
	public void run() {
		final UpdateBitplaceRequest request = new UpdateBitplaceRequest(client.getAppId(), bitplace);
		final boolean success = client.sendRequest(request);
		if (success) {
			client.cacheBitplace(bitplace);
		}
		callback.deliver(client.handler, success,
				bitplace);
	}
}
