package com.pelvatix.sdk.android;

/**
 * Hands a task's result to its future on the future's handler, then releases those waiting on it.
 */
class ResultDeliveryTask<T> implements Runnable {
  final ResultFuture<T> future;
  final boolean success;
  final T value;

  ResultDeliveryTask(ResultFuture<T> future, boolean success, T value) {
    this.future = future;
    this.success = success;
    this.value = value;
  }

  @Override
  public void run() {
    // Stored before onResult, so the value is set even if the callback throws.
    future.result = value;
    try {
      future.onResult(success, value);
    } finally {
      // In finally so that waiters wake even when onResult throws.
      future.latch.countDown();
    }
  }
}
