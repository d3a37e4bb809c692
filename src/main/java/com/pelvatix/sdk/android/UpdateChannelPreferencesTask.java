/*
 * Sends the given channel preferences with the app id and posts the send outcome to the client's
 * handler, passing back the same preferences object rather than a response result.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.ChannelPreferences;
import com.pelvatix.sdk.android.backend.SetChannelPreferencesRequest;

class UpdateChannelPreferencesTask implements Runnable {

  final PelvatixClient service;
  final ChannelPreferences preferences;
  final ResultFuture<ChannelPreferences> callback;

  UpdateChannelPreferencesTask(PelvatixClient service, ChannelPreferences preferences,
                               ResultFuture<ChannelPreferences> callback) {
    this.service = service;
    this.preferences = preferences;
    this.callback = callback;
  }

  @Override
  public void run() {
    SetChannelPreferencesRequest req = new SetChannelPreferencesRequest(preferences, service.getAppId());
    boolean success = service.sendRequest(req);
    // The object delivered is the one that was sent, even when the send failed, so only the flag
    // says whether it was stored.
    callback.deliver(service.handler, success, preferences);
  }
}
