package com.pelvatix.sdk.android;

import org.altbeacon.beacon.BeaconParser;

/**
 * The parser that lets the beacon manager recognise iBeacon advertisements.
 */
class IBeaconParser extends BeaconParser {
	IBeaconParser() {
		// Layout for the AltBeacon parser: match 0215 at bytes 2-3, identifiers of 16, 2 and 2
		// bytes, power at byte 24.
		setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
	}
}
