/*
 * Returns a bitplace from the client's cache when it is there; otherwise it reads the bitplace
 * from the backend and caches it only after a successful send. The outcome is then posted to the
 * client's handler.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.backend.ReadBitplaceRequest;

class FetchBitplaceTask implements Runnable {

  final PelvatixClient service;
  final long bitplaceId;
  final ResultFuture<Bitplace> callback;

  FetchBitplaceTask(PelvatixClient service, long bitplaceId, ResultFuture<Bitplace> callback) {
    this.service = service;
    this.bitplaceId = bitplaceId;
    this.callback = callback;
  }

  @Override
  public void run() {
    Bitplace bp = service.getBitplace(bitplaceId);
    boolean success = bp != null;
    if (!success) {
      ReadBitplaceRequest req = new ReadBitplaceRequest(service.getAppId(), bitplaceId);
      success = service.sendRequest(req);
      // The response result is taken even when the send fails, and is then delivered with success
      // false.
      bp = req.getResponse().getResult();
      if (success) {
        service.cacheBitplace(bp);
      }
    }
    callback.deliver(service.handler, success, bp);
  }
}
