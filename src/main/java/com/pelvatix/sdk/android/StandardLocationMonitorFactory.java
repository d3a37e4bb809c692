package com.pelvatix.sdk.android;

import android.content.Context;
import android.location.LocationManager;

import com.pelvatix.sdk.android.events.LoggerFactory;

import org.slf4j.Logger;

/**
 * Monitoring factory that wires a StandardLocationMonitor with location, beacon store and scan
 * settings.
 */
class StandardLocationMonitorFactory extends MonitoringServiceBase {
	private GpsEventListener monitor;
	static final Logger logger = LoggerFactory.getLogger(StandardLocationMonitorFactory.class);


	StandardLocationMonitorFactory(Context appContext) {
		super(appContext);
	}


	protected LocationProvider createLocationSource() {
		LocationManager aLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		return new AndroidLocationProvider(aLocationManager);
	}


	/**
	 * Lazily creates one UsageTimeTracker and reuses it for every monitor this factory creates.
	 */
	protected GpsEventListener getBeaconStore() {
		if (monitor == null) {
			monitor = new UsageTimeTracker(getContext());
		}
		return monitor;
	}


	@Override
	TrackingRegionEventFactory createMonitor(BitplaceEventListener beacons, StateChangeListener config, RegionTracker remote,
											BitplaceStore locationMonitor, MonitoringPreferences prefs,
											LoggerFactory logger) {
		// Arguments are built from prefs and this factory; configureMonitor must run afterwards so
		// settings apply to the finished monitor.
		StandardLocationMonitor beaconMonitor = new StandardLocationMonitor(beacons, config, remote, locationMonitor, getDetectorFactory(), createEventFactory(prefs),
				createLocationSource(), getBeaconStore(), createLocationFilter(prefs), logger);
		configure(beaconMonitor, prefs);
		return beaconMonitor;
	}


	/**
	 * Any monitor that is not a StandardLocationMonitor is only logged and left unconfigured, so no
	 * exception escapes.
	 */
	@Override
	protected void configure(TrackingRegionEventFactory monitor, MonitoringPreferences prefs) {
		if (!(monitor instanceof StandardLocationMonitor)) {
			logger.error(String.format("%s not an instance of %s. Skipping configuration.", monitor, StandardLocationMonitor.class));
		} else {
			MonitoringSettings preferences = MonitoringSettings.defaultSettings();
			((StandardLocationMonitor) monitor).setSettings(preferences);
		}
	}
}
