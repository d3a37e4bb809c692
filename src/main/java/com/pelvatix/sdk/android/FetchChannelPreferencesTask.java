/*
 * Reads the app's channel preferences from the backend and posts the send outcome, with the
 * response result, to the client's handler.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.ChannelPreferences;
import com.pelvatix.sdk.android.backend.ChannelPreferencesRequest;

class FetchChannelPreferencesTask implements Runnable {

  final PelvatixClient service;
  final ResultFuture<ChannelPreferences> callback;

  FetchChannelPreferencesTask(PelvatixClient service, ResultFuture<ChannelPreferences> callback) {
    this.service = service;
    this.callback = callback;
  }

  @Override
  public void run() {
    ChannelPreferencesRequest req = new ChannelPreferencesRequest(service.getAppId());
    boolean success = service.sendRequest(req);
    // The result is read whether or not the send succeeded, so receivers must check the success
    // flag.
    ChannelPreferences preferences = req.getResponse().getResult();
    callback.deliver(service.handler, success, preferences);
  }
}
