/*
 * Creates one beacon scanner per tracking request, gives it the caller's region listener and
 * handler, and starts it before returning it.
 */
package com.pelvatix.sdk.android;

import android.app.Service;
import android.os.Handler;

import com.pelvatix.sdk.android.events.LoggerFactory;

import org.altbeacon.beacon.BeaconManager;

/**
 * Builds an BeaconScanner per bind call, sharing one application-wide BeaconManager and fixed
 * scan timings.
 */
class BeaconConsumerFactory implements BeaconConsumerProvider {
	private final Service service;
	private final int scanPeriod;
	private final int betweenScanPeriod;
	private final LoggerFactory eventLogger;


	BeaconConsumerFactory(Service service, int scanPeriod, int betweenScanPeriod, LoggerFactory eventLogger) {
		this.service = service;
		this.scanPeriod = scanPeriod;
		this.betweenScanPeriod = betweenScanPeriod;
		this.eventLogger = eventLogger;
	}


	/**
	 * Looked up from the application context on each call rather than held in a field.
	 */
	BeaconManager getBeaconManager() {
		return BeaconManager.getInstanceForApplication(service.getApplicationContext());
	}


	@Override
	public BeaconScanner createTracker(BitplaceRegionListener listener,
					Handler handler) {
		// BeaconScanner takes betweenScanPeriod before scanPeriod, the reverse of this class's
		// constructor order.
		BeaconScanner beaconConsumer = new BeaconScanner(getBeaconManager(), service, betweenScanPeriod, scanPeriod, eventLogger);
		// The listener is attached before start, so the scanner already has a target when scanning
		// begins.
		beaconConsumer.addRegionListener(listener, handler);
		beaconConsumer.start();
		return beaconConsumer;
	}
}
