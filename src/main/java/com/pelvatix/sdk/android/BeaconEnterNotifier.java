/*
 * Posted task that tells the scanner's listener that the given beacon's region was entered; it
 * runs on the handler's thread.
 */
package com.pelvatix.sdk.android;

class BeaconEnterNotifier implements Runnable {
    final BeaconScanner scanner;
    final BeaconKey beacon;

    BeaconEnterNotifier(BeaconScanner scanner, BeaconKey beacon) {
        this.scanner = scanner;
        this.beacon = beacon;
    }

    @Override
    public void run() {
        scanner.listener.onEntered(scanner, beacon);
    }
}
