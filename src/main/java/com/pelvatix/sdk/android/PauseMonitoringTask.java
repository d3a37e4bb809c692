package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.logging.LogEntryBuilder;

/**
 * Stops scanning while leaving monitored keys in place, and only from the STARTED state.
 */
class PauseMonitoringTask implements Runnable {

  final BeaconPelvatixMonitor monitor;

  PauseMonitoringTask(BeaconPelvatixMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    if (monitor.state == MonitoringState.STARTED) {
      monitor.analytics.log(new LogEntryBuilder()
          .setName("PauseLocationTracking")
          .setMessage("Pausing monitoring of beacon pelvatix.")
          .build());
      monitor.beaconClient.stopScanning();
      monitor.state = MonitoringState.PAUSED;
    }
  }
}
