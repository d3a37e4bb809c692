package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.logging.LogEntryBuilder;

/**
 * Starts scanning again after a pause; it does nothing in any state other than PAUSED.
 */
class ResumeMonitoringTask implements Runnable {

  final BeaconPelvatixMonitor monitor;

  ResumeMonitoringTask(BeaconPelvatixMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    if (monitor.state == MonitoringState.PAUSED) {
      monitor.analytics.log(new LogEntryBuilder()
          .setName("ResumeLocationTracking")
          .setMessage("Resuming monitoring of beacon pelvatix.")
          .build());
      monitor.beaconClient.startScanning();
      monitor.state = MonitoringState.STARTED;
    }
  }
}
