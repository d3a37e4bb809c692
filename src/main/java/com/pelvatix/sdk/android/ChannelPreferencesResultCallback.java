/*
 * Sends fetched channel preferences back to the requester through a ResultReceiver, in a Bundle
 * under the CHANNEL_PREFERENCES key, with a result code derived from the success flag.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.ChannelPreferences;

class ChannelPreferencesResultCallback extends ResultFuture<ChannelPreferences> {

    final GetChannelPreferencesCommand command;
    final ResultReceiver receiver;

    ChannelPreferencesResultCallback(GetChannelPreferencesCommand command, ResultReceiver receiver) {

        this.command = command;
        this.receiver = receiver;
    }

    @Override
    void onResult(boolean success, ChannelPreferences result) {

        // The preferences are put as received even when success is false.
        Bundle resultData = new Bundle();
        resultData.putParcelable(IntentExtra.CHANNEL_PREFERENCES.getKey(), result);
        receiver.send(PelvatixCommand.toResultCode(success), resultData);
    }
}
