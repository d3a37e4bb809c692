/*
 * Builds the monitor for a service. It falls back to a NoOpMonitor when the device lacks Bluetooth
 * LE or runs below JELLY_BEAN_MR2. Otherwise the beacon monitor gets a cached consumer provider
 * built from the scan length and period preferences, the given lookup, an event factory chosen
 * from the preferences, and either the given source or an empty one.
 */
package com.pelvatix.sdk.android;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelvatix.sdk.android.events.LoggerFactory;

class ServiceMonitorFactory extends MonitorFactoryBase {

  private final Service service;

  /**
   * Built on first use and then kept, so scan length and period from later preferences are not
   * applied.
   */
  private BeaconConsumerProvider consumerProvider;

  private final BitplaceLookup lookup;

  private final BitplaceSource source;

  ServiceMonitorFactory(Service service, BitplaceLookup lookup, BitplaceSource source) {
    super(service.getApplicationContext());
    this.service = service;
    this.lookup = lookup;
    this.source = source;
  }

  @Override
  PelvatixMonitor createMonitor(BitplaceEventListener eventListener, StateChangeListener stateListener,
                        RegionTracker regionTracker, BitplaceStore bitplaceStore,
                        MonitoringPreferences prefs, LoggerFactory analytics) {
    PelvatixMonitor monitor;
    // A NoOpMonitor is created without calling configure.
    if (!isBluetoothLeSupported(service.getApplicationContext())) {
      monitor = new NoOpMonitor();
    } else {
      monitor = new BeaconPelvatixMonitor(
          eventListener,
          stateListener,
          getBeaconConsumerProvider(prefs, analytics),
          bitplaceStore,
          lookup,
          createEventFactory(prefs),
          prefs.isEnforceBeaconLocation() ? new EmptyBitplaceSource() : source,
          analytics
      );
      configure(monitor, prefs);
    }
    return monitor;
  }

  @Override
  protected void configure(PelvatixMonitor monitor, MonitoringPreferences prefs) {
    // do nothing
  }

  /**
   * The analytics and scan values given on the first call are the ones every later monitor shares.
   */
  protected BeaconConsumerProvider getBeaconConsumerProvider(MonitoringPreferences prefs, LoggerFactory analytics) {
    if (consumerProvider == null) {
      consumerProvider = new BeaconConsumerFactory(
          service,
          prefs.getBeaconScanLength(),
          prefs.getBeaconScanPeriod(),
          analytics
      );
    }
    return consumerProvider;
  }

  private static boolean isBluetoothLeSupported(Context context) {
    // Bluetooth LE needs API level 18 (JELLY_BEAN_MR2); below that, the feature check is not even
    // made.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
        && context.getPackageManager().hasSystemFeature(
        PackageManager.FEATURE_BLUETOOTH_LE);
  }
}
