package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.logging.LogEntryBuilder;

/**
 * Starts scanning and monitors the keys from the fixed source, but only from the STOPPED state.
 */
class StartMonitoringTask implements Runnable {

  final BeaconPelvatixMonitor monitor;

  StartMonitoringTask(BeaconPelvatixMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    if (monitor.state == MonitoringState.STOPPED) {
      monitor.state = MonitoringState.STARTED;
      monitor.analytics.log(new LogEntryBuilder()
          .setName("EnableBeaconPelvatixMonitoring")
          .setMessage("Enabling beacon pelvatix monitoring")
          .build());
      monitor.beaconClient.startScanning();
      // This adds nothing when the source is the empty one; in that case the beacons come from
      // region changes.
      for (BeaconKey key : monitor.beaconSource.getPelvatix()) {
        monitor.beaconClient.startMonitoring(key);
      }
    }
  }
}
