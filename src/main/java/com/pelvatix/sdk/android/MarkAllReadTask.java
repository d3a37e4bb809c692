package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.backend.InboxStatusRequest;

/**
 * Sends a read-all action; the callback gets only the outcome, with a null value.
 */
class MarkAllReadTask implements Runnable {

  final PelvatixClient service;
  final ResultFuture<Void> callback;

  MarkAllReadTask(PelvatixClient service, ResultFuture<Void> callback) {
    this.service = service;
    this.callback = callback;
  }

  @Override
  public void run() {
    InboxStatusRequest req = InboxStatusRequest.markAllRead(service.getAppId());
    boolean success = service.sendRequest(req);
    // The client's handler is passed for delivery, and sendRequest's boolean is the only outcome
    // reported.
    callback.deliver(service.handler, success, null);
  }
}
