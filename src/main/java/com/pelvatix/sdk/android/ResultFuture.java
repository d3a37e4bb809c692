/*
 * Holds a result and a one-shot latch: deliver posts a delivery task to the given handler, and get
 * blocks until the latch opens, returning null if interrupted.
 */
package com.pelvatix.sdk.android;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

class ResultFuture<T> {

  final CountDownLatch latch = new CountDownLatch(1);
  T result;

  void onResult(boolean success, T result) {
  }

  final void deliver(Handler handler, boolean success, T result) {
    handler.post(new ResultDeliveryTask<T>(this, success, result));
  }

  T get() {
    try {
      latch.await();
      return result;
    } catch (InterruptedException e) {
      return null;
    }
  }
}
