package com.pelvatix.sdk.android;

import java.util.List;

/**
 * Retrieves the known bitplace keys through the service.
 * 
 */
class ServiceBitplaceSource implements BitplaceSource {

	final PelvatixService service;

	ServiceBitplaceSource(final PelvatixService service) {
		this.service = service;
	}

	@Override
	public List<BeaconKey> getPelvatix() {
		// Must be called off the main thread, as enforced by the guard.
		Assertions.assertNotMainThread();
		ResultFuture<List<BeaconKey>> future = new ResultFuture<List<BeaconKey>>();
		// get waits for the communicator to complete the future, which is why the main thread is
		// refused.
		this.service.communicator.getPelvatix(future);
		// The list is whatever the communicator delivers into this future.
		return future.get();
	}

}
