/*
 * Builds a paged inbox request from the limit, offset, sort type and filter, adds coordinates when
 * a location is given, and posts the send outcome and returned message list to the client's
 * handler.
 */
package com.pelvatix.sdk.android;

import android.location.Location;

import com.pelvatix.sdk.android.datatypes.PelvatixMessage;
import com.pelvatix.sdk.android.backend.GetInboxRequest;
import com.pelvatix.sdk.android.backend.GetInboxRequestBuilder;

import java.util.ArrayList;
import java.util.List;

class FetchMessagesTask implements Runnable {

  final PelvatixClient service;
  final int limit;
  final int offset;
  final DistanceMode sortType;
  final HiddenMessagesMode inboxFilter;
  final Location location;
  final ResultFuture<ArrayList<PelvatixMessage>> callback;

  FetchMessagesTask(PelvatixClient service, int limit, int offset, DistanceMode sortType,
                    HiddenMessagesMode inboxFilter, Location location,
                    ResultFuture<ArrayList<PelvatixMessage>> callback) {
    this.service = service;
    this.limit = limit;
    this.offset = offset;
    this.sortType = sortType;
    this.inboxFilter = inboxFilter;
    this.location = location;
    this.callback = callback;
  }

  @Override
  public void run() {
    // limit becomes the pagination count and offset the pagination start; both are passed through
    // unchanged.
    GetInboxRequestBuilder reqBuilder = new GetInboxRequestBuilder(service.getAppId()).setPaginationCount(limit)
        .setPaginationStart(offset).setSortType(sortType).setInboxFilter(inboxFilter);
    // Latitude and longitude are set together or not at all; a null location leaves both unset.
    if (location != null) {
      reqBuilder.setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
    }
    GetInboxRequest req = reqBuilder.build();
    boolean success = service.sendRequest(req);
    // Read regardless of success; the flag travels with it so receivers can tell a failed send
    // apart.
    ArrayList<PelvatixMessage> messages = req.getResponse().getResult();
    callback.deliver(service.handler, success, messages);
  }
}
