package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.MessageStatus;
import com.pelvatix.sdk.android.backend.InboxStatusRequest;

/**
 * Sends the new status of one inbox message and delivers that message's id, not a server value.
 */
class SetInboxMessageStatusTask implements Runnable {

  final PelvatixClient service;
  final long messageId;
  final MessageStatus status;
  final ResultFuture<Long> callback;

  SetInboxMessageStatusTask(PelvatixClient service, long messageId, MessageStatus status, ResultFuture<Long> callback) {
    this.service = service;
    this.messageId = messageId;
    this.status = status;
    this.callback = callback;
  }

  @Override
  public void run() {
    // One request per message, with the status sent as given.
    InboxStatusRequest req = InboxStatusRequest.forMessage(service.getAppId(), messageId, status);
    boolean result = service.sendRequest(req);
    // Returning the id lets a caller with several updates in flight tell which one finished.
    callback.deliver(service.handler, result, messageId);
  }
}
