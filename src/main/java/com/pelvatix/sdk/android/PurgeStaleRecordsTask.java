package com.pelvatix.sdk.android;

/**
 * Purges stale cached records while location tracking is active.
 * 
 */
class PurgeStaleRecordsTask implements Runnable {

	final PelvatixService service;

	/**
	 * Holds the service rather than its flags, so tracking state is read only when the task runs.
	 */
	PurgeStaleRecordsTask(final PelvatixService service) {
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
