package com.pelvatix.sdk.android;

import java.util.Set;

/**
 * Runnable that forwards one scan result, with the set of processed beacons, to the scanner's
 * listener.
 */
class NotifyScanResultTask implements Runnable {
	final BeaconScanner service;
	final BeaconKey beacon;
	final Set beacons;


	NotifyScanResultTask(BeaconScanner aService, BeaconKey aBeacon, Set aProcessed) {
		service = aService;
		beacon = aBeacon;
		beacons = aProcessed;
	}


	@Override
	public void run() {
		service.listener.onEnteredWithFilter(service, beacon, beacons);
	}
}
