package com.pelvatix.sdk.android;

/**
 * Runnable that forwards a single beacon event to the scanner's listener.
 */
class NotifyBeaconTask implements Runnable {
	final BeaconScanner scanner;
	final BeaconKey beacon;


	NotifyBeaconTask(BeaconScanner scanner, BeaconKey beacon) {
		this.scanner = scanner;
		this.beacon = beacon;
	}


	@Override
	public void run() {
		scanner.listener.onExited(scanner, beacon);
	}
}
