package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.MessageStatus;
import com.pelvatix.sdk.android.backend.InboxStatusRequest;

/**
 * Sends an update action for one bitplace and delivers that bitplace's id, not a server value.
 */
class UpdateBitplaceTask2 implements Runnable {

  final PelvatixClient service;
  final long bitplaceId;
  final MessageStatus data;
  final ResultFuture<Long> callback;

  UpdateBitplaceTask2(PelvatixClient service, long bitplaceId, MessageStatus data, ResultFuture<Long> callback) {
    this.service = service;
    this.bitplaceId = bitplaceId;
    this.data = data;
    this.callback = callback;
  }

  @Override
  public void run() {
    InboxStatusRequest req = InboxStatusRequest.forMessage(service.getAppId(), bitplaceId, data);
    boolean result = service.sendRequest(req);
    callback.deliver(service.handler, result, bitplaceId);
  }
}
