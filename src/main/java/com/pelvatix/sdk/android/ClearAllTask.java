/*
 * Sends a clear-all inbox status request for the app and posts only the send outcome, with a null
 * value, to the client's handler.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.backend.InboxStatusRequest;

class ClearAllTask implements Runnable {

  final PelvatixClient service;
  final ResultFuture<Void> callback;

  ClearAllTask(PelvatixClient service, ResultFuture<Void> callback) {
    this.service = service;
    this.callback = callback;
  }

  @Override
  public void run() {
    InboxStatusRequest req = InboxStatusRequest.clearAll(service.getAppId());
    boolean success = service.sendRequest(req);
    callback.deliver(service.handler, success, null);
  }
}
