/*
 * Creates a bitplace on the backend, copies the returned ID onto the caller's object and caches it
 * locally on success; the same object is delivered either way.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.backend.CreateBitplaceRequest;

class SaveBitplaceTask implements Runnable {
	final PelvatixClient client;
	final Bitplace bitplace;
	final ResultFuture callback;


	SaveBitplaceTask(PelvatixClient client, Bitplace bitplace, ResultFuture callback) {
		this.client = client;
		this.bitplace = bitplace;
		this.callback = callback;
	}


	@Override
	public void run() {
		final CreateBitplaceRequest request = new CreateBitplaceRequest(client.getAppId(), bitplace);
		final boolean success = client.sendRequest(request);
		final long id = request.getResponse().getResult();
		bitplace.setBitplaceId(id);

		// Only confirmed creations go into the local cache.
		if (success) {
			client.cacheBitplace(bitplace);
		}
		callback.deliver(client.handler, success,
				bitplace);
	}
}
