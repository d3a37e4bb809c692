/*
 * Sends resolved tag IDs back through a ResultReceiver, putting the array under the TAG_IDS key
 * with a result code derived from the success flag.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

class TagIdsResultCallback extends ResultFuture<long[]> {

    final GetTagIdsCommand command;
    final ResultReceiver receiver;

    TagIdsResultCallback(GetTagIdsCommand command, ResultReceiver receiver) {

        this.command = command;
        this.receiver = receiver;
    }

    @Override
    void onResult(boolean success, long[] result) {

        Bundle resultData = new Bundle();
        // The array is put as received even when success is false.
        resultData.putLongArray(IntentExtra.TAG_IDS.getKey(), result);
        receiver.send(PelvatixCommand.toResultCode(success), resultData);
    }
}
