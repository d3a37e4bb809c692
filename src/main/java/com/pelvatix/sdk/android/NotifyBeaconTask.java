package com.pelvatix.sdk.android;

/**
 * Runnable that forwards a single beacon event to the scanner's listener.
 */
class NotifyBeaconTask implements Runnable {
	final AltBeaconScanner service;
	final BeaconKey beacon;


	NotifyBeaconTask(AltBeaconScanner aService, BeaconKey aBeacon) {
		service = aService;
		beacon = aBeacon;
	}


	@Override
	public void run() {
		service.listener.onBeaconEvent(service, beacon);
	}
}
