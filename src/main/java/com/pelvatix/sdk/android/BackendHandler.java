/*
 * Creates a Handler on its own HandlerThread at background priority, so work posted to it runs off
 * the caller's thread, one message at a time in post order.
 */
package com.pelvatix.sdk.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

final class BackendHandler extends Handler {

  private BackendHandler(Looper looper) {
    super(looper);
  }

  static BackendHandler create() {
    HandlerThread thread = new HandlerThread("BackendCommunicationHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
    thread.start();
    return new BackendHandler(thread.getLooper());
  }
}
