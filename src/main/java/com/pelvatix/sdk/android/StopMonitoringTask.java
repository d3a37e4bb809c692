/*
 * Stops and releases the tracker, reports OUT for every stored beacon bitplace, marks the monitor
 * STOPPED and notifies the state listener; a STOPPED monitor only logs a warning.
 */
package com.pelvatix.sdk.android;

class StopMonitoringTask implements Runnable {

  final BeaconPelvatixMonitor monitor;

  StopMonitoringTask(BeaconPelvatixMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    if (monitor.state == TrackingState.STOPPED) {
      BeaconPelvatixMonitor.log.warn("Ignoring attempt to stop monitoring. Monitoring is already stopped.");
    } else {
      monitor.beaconClient.stop();
      monitor.beaconClient.release();
      // Sent before the state changes, so the listener hears of STOPPED only after all OUT events.
      monitor.stopAllBeaconPelvatix();
      monitor.state = TrackingState.STOPPED;
      monitor.stateListener.onStateChanged(monitor);
    }
  }
}
