package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.Bitplace;

import java.util.ArrayList;

/**
 * Sends the nearby pelvatix list under the PELVATIX key; the list is put as given even when
 * success is false.
 */
class PelvatixResultCallback extends ResultFuture<ArrayList<Bitplace>> {

    final NearbyPelvatixCommand command;
    final ResultReceiver receiver;

    PelvatixResultCallback(NearbyPelvatixCommand command, ResultReceiver receiver) {

        this.command = command;
        this.receiver = receiver;
    }

    @Override
    void onResult(boolean success, ArrayList<Bitplace> result) {

        Bundle resultData = new Bundle();
        resultData.putParcelableArrayList(IntentExtra.PELVATIX.getKey(), result);
        receiver.send(PelvatixCommand.toResultCode(success), resultData);
    }
}
