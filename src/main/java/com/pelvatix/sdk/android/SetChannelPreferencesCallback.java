/*
 * Replies with the channel preferences after a save, then purges stale database records and
 * refreshes monitoring.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.ChannelPreferences;

class SetChannelPreferencesCallback extends ResultFuture<ChannelPreferences> {

    final SetChannelPreferencesCommand command;
    final ResultReceiver receiver;
    final PelvatixService service;

    SetChannelPreferencesCallback(SetChannelPreferencesCommand command, ResultReceiver receiver, PelvatixService service) {

        this.command = command;
        this.receiver = receiver;
        this.service = service;
    }

    @Override
    void onResult(boolean success, ChannelPreferences result) {

        Bundle resultData = new Bundle();
        // The preferences are put as received even when success is false.
        resultData.putParcelable(IntentExtra.CHANNEL_PREFERENCES.getKey(), result);
        receiver.send(PelvatixCommand.toResultCode(success), resultData);
        // Runs after the reply has been sent, and runs on failure as well as on success.
        service.dbHelper.purgeStaleRecords();
        service.refreshMonitoring();
    }
}
