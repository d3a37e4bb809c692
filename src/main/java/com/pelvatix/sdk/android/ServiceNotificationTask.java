package com.pelvatix.sdk.android;

/**
 * Runs the service's pending work while location tracking is active.
 * 
 */
class ServiceNotificationTask implements Runnable {

	final PelvatixService service;

	ServiceNotificationTask(final PelvatixService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// After tracking stops, a queued run does nothing, so stopping needs no cancellation here.
		if (this.service.preferences.isLocationTrackingActive()) {
			this.service.dbHelper.purgeStaleRecords();
		}
	}
}
