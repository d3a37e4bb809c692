/*
 * Sends a fetched Bitplace back through a ResultReceiver, putting it in a Bundle under the
 * BITPLACE key with a result code derived from the success flag.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.Bitplace;

class BitplaceResultCallback extends ResultFuture<Bitplace> {

    final FetchBitplaceHandler owner;
    final ResultReceiver receiver;

    BitplaceResultCallback(FetchBitplaceHandler owner, ResultReceiver receiver) {

        this.owner = owner;
        this.receiver = receiver;
    }

    @Override
    void onResult(boolean success, Bitplace result) {

        // The bitplace is put as received, whether or not success is true.
        Bundle resultData = new Bundle();
        resultData.putParcelable(IntentExtra.BITPLACE.getKey(), result);
        receiver.send(PelvatixCommand.toResultCode(success), resultData);
    }
}
