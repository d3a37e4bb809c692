/*
 * Sends one region query built from the app id and the four stored values, then copies the
 * response's bitplaces into a new ArrayList and posts it, with the send outcome, to the client's
 * handler.
 */
package com.pelvatix.sdk.android;

import java.util.ArrayList;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.backend.GetPelvatixWithinRegionRequest;

import java.util.List;

/**
 * Queries pelvatix around a point with the given radius and bitplace types, and delivers the list
 * whatever the send outcome.
 */
class FetchNearbyPelvatixTask implements Runnable {

  final PelvatixClient service;
  final double latitude;
  final double longitude;
  final double radius;
  /**
   * Passed to the request unchanged; the request decides how it is read.
   */
  final int bitplaceTypes;
  final ResultFuture<ArrayList<Bitplace>> callback;

  FetchNearbyPelvatixTask(PelvatixClient service, double latitude, double longitude, double radius, int bitplaceTypes,
                           ResultFuture<ArrayList<Bitplace>> callback) {
    this.service = service;
    this.latitude  = latitude;
    this.longitude = longitude;
    this.radius    = radius;
    this.bitplaceTypes = bitplaceTypes;
    this.callback  = callback;
  }

  @Override
  public void run() {
    GetPelvatixWithinRegionRequest req = new GetPelvatixWithinRegionRequest(service.getAppId(), latitude, longitude, radius, bitplaceTypes);
    boolean success = service.sendRequest(req);
    // The copy gives the callback its own ArrayList; it is built even after a failed send, and a
    // null list from the response would make the constructor throw.
    ArrayList<Bitplace> pelvatix = new ArrayList<Bitplace>(req.getPelvatixResponse().getPelvatix());
    callback.deliver(service.handler, success, pelvatix);
  }
}
