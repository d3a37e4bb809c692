package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Tag;
import com.pelvatix.sdk.android.backend.GetTagIdsByTagsRequest;

/**
 * Resolves tag names to ids within a tag type; the names are turned into Tag objects before the
 * request is built.
 */
class FetchTagIdsTask implements Runnable {

  final PelvatixClient service;
  final String[] tagNames;
  final long tagTypeId;
  final ResultFuture<long[]> callback;

  FetchTagIdsTask(PelvatixClient service, String[] tagNames, long tagTypeId, ResultFuture<long[]> callback) {
    this.service = service;
    this.tagNames = tagNames;
    this.tagTypeId = tagTypeId;
    this.callback = callback;
  }

  @Override
  public void run() {
    GetTagIdsByTagsRequest req = new GetTagIdsByTagsRequest(service.getAppId(), Tag.fromNames(tagNames), tagTypeId);
    boolean success = service.sendRequest(req);
    long[] tagIds = req.getResponse().getResult();
    callback.deliver(service.handler, success, tagIds);
  }
}
