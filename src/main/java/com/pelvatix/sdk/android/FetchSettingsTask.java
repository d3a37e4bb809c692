/*
 * Reads the app's preference settings from the backend and posts the send outcome, with the
 * response result, to the client's handler.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.UAPreferenceSettings;
import com.pelvatix.sdk.android.backend.GetUaPreferenceSettingsRequest;

class FetchSettingsTask implements Runnable {

  final PelvatixClient service;
  final ResultFuture<UAPreferenceSettings> callback;

  FetchSettingsTask(PelvatixClient service, ResultFuture<UAPreferenceSettings> callback) {
    this.service = service;
    this.callback = callback;
  }

  @Override
  public void run() {
    GetUaPreferenceSettingsRequest req = new GetUaPreferenceSettingsRequest(service.getAppId());
    boolean success = service.sendRequest(req);
    // Taken from the response whatever the send outcome, so receivers must check the success flag
    // first.
    UAPreferenceSettings settings = req.getResponse().getResult();
    callback.deliver(service.handler, success, settings);
  }
}
