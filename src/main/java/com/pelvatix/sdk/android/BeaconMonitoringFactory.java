package com.pelvatix.sdk.android;

import android.content.Context;
import android.location.LocationManager;

import com.pelvatix.sdk.android.events.LoggerFactory;

import org.slf4j.Logger;

/**
 * Monitoring factory that wires a BeaconBitplaceMonitor with location, beacon store and scan
 * settings.
 */
class BeaconMonitoringFactory extends MonitoringServiceBase {
	private BeaconStore monitor;
	static final Logger logger = LoggerFactory.getLogger(BeaconMonitoringFactory.class);


	BeaconMonitoringFactory(Context appContext) {
		super(appContext);
	}


	protected PositionSource createLocationSource() {
		LocationManager aLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		return new LocationManagerPositionSource(aLocationManager);
	}


	/**
	 * Lazily creates one DefaultBeaconStore and reuses it for every monitor this factory creates.
	 */
	protected BeaconStore getBeaconStore() {
		if (monitor == null) {
			monitor = new DefaultBeaconStore(getContext());
		}
		return monitor;
	}


	@Override
	BitplaceMonitor createMonitor(BeaconSource beacons, MonitorConfig config, RemoteDataSource remote,
											LocationMonitor locationMonitor, MonitoringPreferences prefs,
											LoggerFactory logger) {
		// Arguments are built from prefs and this factory; configureMonitor must run afterwards so
		// settings apply to the finished monitor.
		BeaconBitplaceMonitor beaconMonitor = new BeaconBitplaceMonitor(beacons, config, remote, locationMonitor, getScheduler(), createScanConfig(prefs),
				createLocationSource(), getBeaconStore(), createRegionConfig(prefs), logger);
		configureMonitor(beaconMonitor, prefs);
		return beaconMonitor;
	}


	/**
	 * Any monitor that is not a BeaconBitplaceMonitor is only logged and left unconfigured, so no
	 * exception escapes.
	 */
	@Override
	protected void configureMonitor(BitplaceMonitor monitor, MonitoringPreferences prefs) {
		if (!(monitor instanceof BeaconBitplaceMonitor)) {
			logger.error(String.format("%s not an instance of %s. Skipping configuration.", monitor, BeaconBitplaceMonitor.class));
		} else {
			BeaconMonitorSettings preferences = BeaconMonitorSettings.getInstance();
			((BeaconBitplaceMonitor) monitor).configure(preferences);
		}
	}
}
