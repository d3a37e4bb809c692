/*
 * Immutable snapshot of monitoring settings, copied field by field from a
 * MonitoringPreferencesBuilder and able to travel inside a Parcel. writeToParcel and the private
 * Parcel constructor read and write the same eight values in the same order. toString decodes the
 * monitoringMode and mockLocationPolicy bit flags and the geoMethod code into readable text.
 */
package com.pelvatix.sdk.android;

import android.os.Parcel;
import android.os.Parcelable;

public class MonitoringPreferences implements Parcelable {
	private final int monitoringMode;
	private final int geoMethod;
	private final int mockLocationPolicy;
	private final int activityDetectionInterval;
	private final int beaconScanPeriod;
	private final int beaconScanLength;
	private final int sendCellIdOnEvent;
	private final boolean enforceBeaconLocation;

	/**
	 * Package-private, so outside callers get instances only through the builder or through
	 * CREATOR.
	 */
	MonitoringPreferences(final MonitoringPreferencesBuilder builder) {
		this.monitoringMode = builder.getMonitoringMode();
		this.geoMethod = builder.getGeoMethod();
		this.mockLocationPolicy = builder.getMockLocationPolicy();
		this.activityDetectionInterval = builder.getActivityDetectionInterval();
		this.beaconScanPeriod = builder.getBeaconScanPeriod();
		this.beaconScanLength = builder.getBeaconScanLength();
		this.sendCellIdOnEvent = builder.getSendCellIdOnEvent();
		this.enforceBeaconLocation = builder.isEnforceBeaconLocation();
	}

	public int getGeoMethod() {
		return geoMethod;
	}

	public int getMockLocationPolicy() {
		return mockLocationPolicy;
	}

	public int getActivityDetectionInterval() {
		return activityDetectionInterval;
	}

	public int getMonitoringMode() {
		return monitoringMode;
	}

	public int getBeaconScanPeriod() {
		return beaconScanPeriod;
	}

	public int getBeaconScanLength() {
		return beaconScanLength;
	}

	public int getSendCellIdOnEvent() {
		return sendCellIdOnEvent;
	}

	public boolean isEnforceBeaconLocation() {
		return enforceBeaconLocation;
	}

	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder();
		final String NEW_LINE = System.getProperty("line.separator");
		result.append(getClass().getName() + " {" + NEW_LINE);
		// Bit value 1 enables geo and bit value 2 enables beacons. For example, mode 3 enables
		// both, while mode 2 enables beacons only and skips the geo-method line below.
		final boolean geoEnabled = ((monitoringMode & 1) != 0);
		final boolean beaconsEnabled = ((monitoringMode & 2) != 0);
		result.append(String.format(" monitoring mode: geo=%b, beacons=%b%s", geoEnabled, beaconsEnabled, NEW_LINE));
		if (geoEnabled) {
			String geoMethodString;
			// Only codes 0, 1 and 2 are described. Any other value prints a fallback text and
			// doesn't throw.
			switch (geoMethod) {
				case 0:
					geoMethodString = "standard location manager";
					break;
				case 1:
					geoMethodString = "Google Play services' location tracking";
					break;
				case 2:
					geoMethodString = "Google Play services' geofencing";
					break;
				default:
					geoMethodString = "unknown - this should not happen";
			}
			result.append(String.format(" geo monitoring method = %s%s", geoMethodString, NEW_LINE));
		}
		// Decodes bit values 1 and 2 independently, so policy 3 prints true for both.
		result.append(String.format(" mock locations policy: ignore explicit GMS mock locations = %b, ignore all locations when mock locations are allowed = %b%s", (mockLocationPolicy & 1) != 0, (mockLocationPolicy & 2) != 0, NEW_LINE));
		if (beaconsEnabled) {
			result.append(String.format(" period between beacon scans = %d milliseconds%s", beaconScanPeriod, NEW_LINE));
			result.append(String.format(" beacon scan length = %d milliseconds%s", beaconScanLength, NEW_LINE));
		}
		// Only the exact value 1 prints true. A value of 2, for instance, prints false.
		result.append(String.format(" send cell ID on bitplace events = %b%s", sendCellIdOnEvent == 1, NEW_LINE));
		result.append(String.format(" enforce expected beacon location = %b%s", isEnforceBeaconLocation(), NEW_LINE));
		result.append("}");

		return result.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Parcel is positional, so this write order must match the read order in the Parcel
		// constructor. Reordering only one side would silently swap values between fields. The
		// boolean is written as 1 or 0.
		dest.writeInt(monitoringMode);
		dest.writeInt(geoMethod);
		dest.writeInt(mockLocationPolicy);
		dest.writeInt(activityDetectionInterval);
		dest.writeInt(beaconScanPeriod);
		dest.writeInt(beaconScanLength);
		dest.writeInt(sendCellIdOnEvent);
		dest.writeInt(enforceBeaconLocation ? 1 : 0);
	}

	private MonitoringPreferences(final Parcel source) {
		this.monitoringMode = source.readInt();
		this.geoMethod = source.readInt();
		this.mockLocationPolicy = source.readInt();
		this.activityDetectionInterval = source.readInt();
		this.beaconScanPeriod = source.readInt();
		this.beaconScanLength = source.readInt();
		this.sendCellIdOnEvent = source.readInt();
		// Any nonzero int reads back as true.
		this.enforceBeaconLocation = source.readInt() != 0;
	}

	/**
	 * Android looks for a public static field named CREATOR to rebuild Parcelable objects.
	 * Renaming it would break unparcelling.
	 */
	public static final Parcelable.Creator<MonitoringPreferences> CREATOR = new MonitoringPreferencesCreator();

	private static class MonitoringPreferencesCreator implements Parcelable.Creator<MonitoringPreferences> {

		@Override
		public MonitoringPreferences createFromParcel(final Parcel source) {
			return new MonitoringPreferences(source);
		}

		@Override
		public MonitoringPreferences[] newArray(final int size) {
			// Returns an array whose slots are all null.
			return new MonitoringPreferences[size];
		}
	}

}
