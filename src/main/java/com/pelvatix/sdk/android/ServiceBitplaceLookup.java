package com.pelvatix.sdk.android;

/**
 * Looks up pelvatix for beacon keys through the service.
 * 
 */
class ServiceBitplaceLookup implements BitplaceLookup {

	final PelvatixService service;

	ServiceBitplaceLookup(final PelvatixService service) {
		this.service = service;
	}

	/**
	 * Handles a request to identify a bitplace from a beacon key.
	 * 
	 * @param beaconKey
	 *            The key of the detected beacon.
	 */
	@Override
	public BeaconBitplaceResult lookup(BeaconKey beaconKey) {
		// Must be called off the main thread, as enforced by the guard.
		Assertions.assertNotMainThread();
		ResultFuture<BeaconBitplaceResult> future = new ResultFuture<BeaconBitplaceResult>();
		// The communicator completes the future, and get blocks this thread until then, which is
		// why the guard is there.
		this.service.communicator.lookupBitplace(beaconKey, future);
		// Returns whatever result the communicator delivers into this future.
		return future.get();
	}
}
