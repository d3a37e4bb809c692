/*
 * Forwards a beacon exit to the scanner's listener on whatever thread runs it.
 */
package com.pelvatix.sdk.android;

class NotifyBeaconExitTask implements Runnable {
	final BeaconScanner scanner;
	final BeaconKey beacon;


	NotifyBeaconExitTask(BeaconScanner scanner, BeaconKey beacon) {
		this.scanner = scanner;
		this.beacon = beacon;
	}


	@Override
	public void run() {
		scanner.listener.onExited(scanner, beacon);
	}
}
