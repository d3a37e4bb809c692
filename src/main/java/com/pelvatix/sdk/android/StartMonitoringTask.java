/*
 * Runs on the monitor's handler: a STOPPED monitor is marked STARTED, logged, its tracker started,
 * and each key from the source added.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.events.LoggableEventBuilder;

class StartMonitoringTask implements Runnable {

  final BeaconPelvatixMonitor monitor;

  StartMonitoringTask(BeaconPelvatixMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    // Any other state makes the task a no-op, so a repeated start adds no beacons a second time.
    if (monitor.state == TrackingState.STOPPED) {
      monitor.state = TrackingState.STARTED;
      monitor.analytics.logEvent(new LoggableEventBuilder()
          .setName("EnableBeaconPelvatixMonitoring")
          .setMessage("Enabling beacon pelvatix monitoring")
          .build());
      monitor.beaconClient.start();
      for (BeaconKey key : monitor.beaconSource.getPelvatix()) {
        monitor.beaconClient.addBeacon(key);
      }
    }
  }
}
