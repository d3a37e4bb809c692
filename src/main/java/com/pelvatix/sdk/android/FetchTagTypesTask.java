/*
 * Reads all tag types for the app and posts the send outcome, with the returned list, to the
 * client's handler.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.TagType;
import com.pelvatix.sdk.android.backend.GetTagTypesRequest;

import java.util.ArrayList;
import java.util.List;

class FetchTagTypesTask implements Runnable {

  final PelvatixClient service;
  final ResultFuture<ArrayList<TagType>> callback;

  FetchTagTypesTask(PelvatixClient service, ResultFuture<ArrayList<TagType>> callback) {
    this.service = service;
    this.callback = callback;
  }

  @Override
  public void run() {
    GetTagTypesRequest req = new GetTagTypesRequest(service.getAppId());
    boolean success = service.sendRequest(req);
    // Taken from the response even after a failed send, so the success flag decides whether it is
    // usable.
    ArrayList<TagType> tagTypes = req.getResponse().getResult();
    callback.deliver(service.handler, success, tagTypes);
  }
}
