/*
 * Reads one message by id from the backend and posts the send outcome, with the response result,
 * to the client's handler.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.PelvatixMessage;
import com.pelvatix.sdk.android.backend.GetMessageRequest;

class FetchMessageTask implements Runnable {

  final PelvatixClient service;
  final long messageId;
  final ResultFuture<PelvatixMessage> callback;

  FetchMessageTask(PelvatixClient service, long messageId, ResultFuture<PelvatixMessage> callback) {
    this.service = service;
    this.messageId = messageId;
    this.callback = callback;
  }

  @Override
  public void run() {
    GetMessageRequest req = new GetMessageRequest(service.getAppId(), messageId);
    boolean success = service.sendRequest(req);
    // Read even after a failed send; the success flag tells receivers whether to use it.
    PelvatixMessage msg = req.getResponse().getResult();
    callback.deliver(service.handler, success, msg);
  }
}
