/*
 * Runs on the monitor's handler and resumes only a PAUSED monitor, by logging, restarting the
 * tracker and setting STARTED.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.events.LoggableEventBuilder;

class ResumeMonitoringTask implements Runnable {

  final BeaconPelvatixMonitor monitor;

  ResumeMonitoringTask(BeaconPelvatixMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    if (monitor.state == TrackingState.PAUSED) {
      monitor.analytics.logEvent(new LoggableEventBuilder()
          .setName("ResumeLocationTracking")
          .setMessage("Resuming monitoring of beacon pelvatix.")
          .build());
      // Beacons are not added again here, unlike in the start task.
      monitor.beaconClient.start();
      monitor.state = TrackingState.STARTED;
    }
  }
}
