package com.pelvatix.sdk.android;

import android.content.Context;
import android.location.LocationManager;

import com.pelvatix.sdk.android.events.LoggerFactory;

import org.slf4j.Logger;

/**
 * Monitoring factory that wires a StandardLocationMonitor with a location provider, GPS
 * statistics and the default settings.
 */
class StandardLocationMonitorFactory extends MonitoringServiceBase {
	private GpsEventListener statistics;
	static final Logger logger = LoggerFactory.getLogger(StandardLocationMonitorFactory.class);


	StandardLocationMonitorFactory(Context appContext) {
		super(appContext);
	}


	protected LocationProvider createLocationProvider() {
		LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		return new AndroidLocationProvider(locationManager);
	}


	/**
	 * Lazily creates one UsageTimeTracker and reuses it for every monitor this factory creates.
	 */
	protected GpsEventListener getStatistics() {
		// Call from a single thread, because the null check and the assignment are not atomic.
		if (statistics == null) {
			statistics = new UsageTimeTracker(getContext());
		}
		return statistics;
	}


	@Override
	PelvatixMonitor createMonitor(BitplaceEventListener eventNotifier, StateChangeListener bitplaceRegistry, RegionTracker regionProvider,
											BitplaceStore bitplaceStore, MonitoringPreferences prefs,
											LoggerFactory logger) {
		// Arguments are built from prefs and this factory; configure must run afterwards so
		// settings apply to the finished monitor.
		StandardLocationMonitor monitor = new StandardLocationMonitor(eventNotifier, bitplaceRegistry, regionProvider, bitplaceStore, getDetectorFactory(), createEventFactory(prefs),
				createLocationProvider(), getStatistics(), createLocationFilter(prefs), logger);
		configure(monitor, prefs);
		return monitor;
	}


	/**
	 * Any monitor that is not a StandardLocationMonitor is only logged and left unconfigured, so no
	 * exception escapes.
	 */
	@Override
	protected void configure(PelvatixMonitor monitor, MonitoringPreferences prefs) {
		if (!(monitor instanceof StandardLocationMonitor)) {
			// A null monitor also ends up here, since instanceof is false for null.
			logger.error(String.format("%s not an instance of %s. Skipping configuration.", monitor, StandardLocationMonitor.class));
		} else {
			// Settings always come from defaultSettings. prefs reaches the monitor only through
			// the constructor arguments.
			MonitoringSettings preferences = MonitoringSettings.defaultSettings();
			((StandardLocationMonitor) monitor).setSettings(preferences);
		}
	}
}
