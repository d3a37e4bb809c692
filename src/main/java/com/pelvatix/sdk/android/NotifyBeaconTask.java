package com.pelvatix.sdk.android;

/**
 * Runnable that forwards a single beacon event to the scanner's listener.
 */
class NotifyBeaconTask implements Runnable {
	final BeaconScanner service;
	final BeaconKey beacon;


	NotifyBeaconTask(BeaconScanner aService, BeaconKey aBeacon) {
		service = aService;
		beacon = aBeacon;
	}


	@Override
	public void run() {
		service.listener.onExited(service, beacon);
	}
}
