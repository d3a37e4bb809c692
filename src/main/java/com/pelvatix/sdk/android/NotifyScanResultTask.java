/*
 * Forwards a beacon entry, together with the set of beacons seen, to the scanner's listener on
 * whatever thread runs it.
 */
package com.pelvatix.sdk.android;

import java.util.Set;

class NotifyScanResultTask implements Runnable {
	final BeaconScanner scanner;
	final BeaconKey beacon;
	final Set beacons;


	NotifyScanResultTask(BeaconScanner scanner, BeaconKey beacon, Set beacons) {
		this.scanner = scanner;
		this.beacon = beacon;
		this.beacons = beacons;
	}


	@Override
	public void run() {
		scanner.listener.onEnteredWithFilter(scanner, beacon, beacons);
	}
}
