/*
 * Runs on the monitor's handler and pauses only a STARTED monitor, by logging, releasing the
 * tracker and setting PAUSED; any other state is left unchanged.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.events.LoggableEventBuilder;

class PauseMonitoringTask implements Runnable {

  final BeaconPelvatixMonitor monitor;

  PauseMonitoringTask(BeaconPelvatixMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    if (monitor.state == TrackingState.STARTED) {
      monitor.analytics.logEvent(new LoggableEventBuilder()
          .setName("PauseLocationTracking")
          .setMessage("Pausing monitoring of beacon pelvatix.")
          .build());
      // Unlike stop, the store keeps its bitplaces and no OUT events are sent.
      monitor.beaconClient.release();
      monitor.state = TrackingState.PAUSED;
    }
  }
}
