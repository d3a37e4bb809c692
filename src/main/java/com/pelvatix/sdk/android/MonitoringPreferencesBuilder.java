/*
 * Holds eight monitoring settings, each starting from its getDefault method when the builder is
 * made. Chained setters overwrite them without any range check. build passes the builder itself to
 * the MonitoringPreferences constructor, so each build call yields a new object from the values
 * set so far.
 */
package com.pelvatix.sdk.android;

/**
 * Builds {@link MonitoringPreferences}; a field that is not set keeps its default.
 */
class MonitoringPreferencesBuilder {
	/**
	 * Field initializers call these overridable methods during construction. A subclass override
	 * therefore supplies the default, but it runs before the subclass's own fields are set.
	 */
	private int monitoringMode = getDefaultMonitoringMode();
	private int geoMethod = getDefaultGeoMethod();
	private int mockLocationPolicy = getDefaultMockLocationPolicy();
	private int activityDetectionInterval = getDefaultActivityDetectionInterval();
	private int beaconScanPeriod = getDefaultBeaconScanPeriod();
	private int beaconScanLength = getDefaultBeaconScanLength();
	private int sendCellIdOnEvent = getDefaultSendCellIdOnEvent();
	private boolean enforceBeaconLocation = getDefaultEnforceBeaconLocation();

	/** Geo and beacon monitoring. */
	int getDefaultMonitoringMode() {
		return 3;
	}

	/** The standard location manager. */
	int getDefaultGeoMethod() {
		return 0;
	}

	int getDefaultMockLocationPolicy() {
		return 0;
	}

	/** The activity detection interval, in seconds. */
	int getDefaultActivityDetectionInterval() {
		return 60;
	}

	/** Milliseconds between beacon scans. */
	int getDefaultBeaconScanPeriod() {
		// Both scan timings are in milliseconds, while the activity detection interval is in
		// seconds; a value entered in the wrong unit is off by a factor of a thousand.
		return 30000;
	}

	/** Milliseconds a beacon scan lasts. */
	int getDefaultBeaconScanLength() {
		return 10000;
	}

	int getDefaultSendCellIdOnEvent() {
		return 0;
	}

	boolean getDefaultEnforceBeaconLocation() {
		return false;
	}

	/**
	 * Returns this so calls chain. For example, new
	 * MonitoringPreferencesBuilder().setBeaconScanLength(5000).build() keeps the other seven
	 * defaults, including the 30000 ms scan period.
	 */
	MonitoringPreferencesBuilder setMonitoringMode(int monitoringMode) {
		this.monitoringMode = monitoringMode;
		return this;
	}

	MonitoringPreferencesBuilder setGeoMethod(int geoMethod) {
		this.geoMethod = geoMethod;
		return this;
	}

	MonitoringPreferencesBuilder setMockLocationPolicy(int mockLocationPolicy) {
		this.mockLocationPolicy = mockLocationPolicy;
		return this;
	}

	MonitoringPreferencesBuilder setActivityDetectionInterval(int activityDetectionInterval) {
		this.activityDetectionInterval = activityDetectionInterval;
		return this;
	}

	MonitoringPreferencesBuilder setBeaconScanPeriod(int beaconScanPeriod) {
		this.beaconScanPeriod = beaconScanPeriod;
		return this;
	}

	MonitoringPreferencesBuilder setBeaconScanLength(int beaconScanLength) {
		this.beaconScanLength = beaconScanLength;
		return this;
	}

	MonitoringPreferencesBuilder setSendCellIdOnEvent(int sendCellIdOnEvent) {
		this.sendCellIdOnEvent = sendCellIdOnEvent;
		return this;
	}

	MonitoringPreferencesBuilder setEnforceBeaconLocation(boolean enforceBeaconLocation) {
		this.enforceBeaconLocation = enforceBeaconLocation;
		return this;
	}

	int getMonitoringMode() {
		return monitoringMode;
	}

	int getGeoMethod() {
		return geoMethod;
	}

	int getMockLocationPolicy() {
		return mockLocationPolicy;
	}

	int getActivityDetectionInterval() {
		return activityDetectionInterval;
	}

	int getBeaconScanPeriod() {
		return beaconScanPeriod;
	}

	int getBeaconScanLength() {
		return beaconScanLength;
	}

	int getSendCellIdOnEvent() {
		return sendCellIdOnEvent;
	}

	boolean isEnforceBeaconLocation() {
		return enforceBeaconLocation;
	}

	MonitoringPreferences build() {
		return new MonitoringPreferences(this);
	}
}
