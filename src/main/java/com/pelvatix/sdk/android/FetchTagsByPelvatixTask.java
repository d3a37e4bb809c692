/*
 * Sends the bitplace id array as given, together with the app id, and posts the send outcome and
 * response result to the client's handler.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.TagsByPelvatix;
import com.pelvatix.sdk.android.backend.GetTagsByPelvatixRequest;

/**
 * Fetches the tags of several pelvatix in one request and delivers the combined result.
 */
class FetchTagsByPelvatixTask implements Runnable {

  final PelvatixClient service;
  final long[] bitplaceIds;
  final ResultFuture<TagsByPelvatix> callback;

  FetchTagsByPelvatixTask(PelvatixClient service, long[] bitplaceIds, ResultFuture<TagsByPelvatix> callback) {
    this.service = service;
    this.bitplaceIds = bitplaceIds;
    this.callback = callback;
  }

  @Override
  public void run() {
    GetTagsByPelvatixRequest req = new GetTagsByPelvatixRequest(service.getAppId(), bitplaceIds);
    boolean success = service.sendRequest(req);
    // Read even when the send failed; receivers must check the flag before using it.
    TagsByPelvatix result = req.getResponse().getResult();
    callback.deliver(service.handler, success, result);
  }
}
