package com.pelvatix.sdk.android;

/**
 * Runs on the client's task thread and calls the idle listener's onIdle when the pending-task
 * counter reads zero.
 */
class StopIfIdleTask implements Runnable {

  final PelvatixClient service;

  StopIfIdleTask(PelvatixClient service) {
    this.service = service;
  }

  @Override
  public void run() {
    boolean idle;
    synchronized (service.pendingTasks) {
      // This compares references, not values, so it is true only when the field holds the cached
      // Integer instance that Integer.valueOf(0) returns.
      idle = service.pendingTasks == Integer.valueOf(0);
    }
    if (idle) {
      service.idleListener.onIdle();
    }
  }
}
