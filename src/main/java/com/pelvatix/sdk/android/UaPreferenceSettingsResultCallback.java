/*
 * Sends the fetched UA preference settings back through a ResultReceiver, in a Bundle under the
 * UA_PREFERENCE_SETTINGS key, with a result code derived from the success flag.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.UAPreferenceSettings;

class UaPreferenceSettingsResultCallback extends ResultFuture<UAPreferenceSettings> {

    final GetUaPreferenceSettingsCommand command;
    final ResultReceiver receiver;

    UaPreferenceSettingsResultCallback(GetUaPreferenceSettingsCommand command, ResultReceiver receiver) {

        this.command = command;
        this.receiver = receiver;
    }

    @Override
    void onResult(boolean success, UAPreferenceSettings result) {

        Bundle resultData = new Bundle();
        // The settings are put as received even when success is false.
        resultData.putParcelable(IntentExtra.UA_PREFERENCE_SETTINGS.getKey(), result);
        receiver.send(PelvatixCommand.toResultCode(success), resultData);
    }
}
