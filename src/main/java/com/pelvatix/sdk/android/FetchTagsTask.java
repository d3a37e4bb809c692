/*
 * Builds one request from the app id and tag type id, sends it, and posts the tag list from the
 * response to the client's handler.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Tag;
import com.pelvatix.sdk.android.backend.GetTagsByTagTypeRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the tags of one tag type and delivers them along with the send outcome.
 */
class FetchTagsTask implements Runnable {

  final PelvatixClient service;
  final long tagTypeId;
  final ResultFuture<ArrayList<Tag>> callback;

  FetchTagsTask(PelvatixClient service, long tagTypeId, ResultFuture<ArrayList<Tag>> callback) {
    this.service = service;
    this.tagTypeId = tagTypeId;
    this.callback = callback;
  }

  @Override
  public void run() {
    GetTagsByTagTypeRequest req = new GetTagsByTagTypeRequest(service.getAppId(), tagTypeId);
    boolean success = service.sendRequest(req);
    // Taken from the response whatever the send outcome, so receivers should rely on the success
    // flag and not on the list alone.
    ArrayList<Tag> tags = req.getResponse().getResult();
    callback.deliver(service.handler, success, tags);
  }
}
