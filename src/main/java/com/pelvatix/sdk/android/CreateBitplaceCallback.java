/*
 * Receives the outcome of a create-bitplace request and forwards it to the caller's ResultReceiver
 * as a result code plus a bundle holding the bitplace.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.Bitplace;

/**
 * Packages the created bitplace into a Bundle, passing it to the general
 * result receiver supplied.
 * 
 */
class CreateBitplaceCallback extends ResultFuture<Bitplace> {

    final CreateBitplaceHandler handler;
    final ResultReceiver receiver;

    CreateBitplaceCallback(final CreateBitplaceHandler handler,
            final ResultReceiver receiver) {
        this.handler = handler;
        this.receiver = receiver;
    }

    @Override
    void onResult(final boolean successful, final Bitplace newBitplace) {
        final Bundle result = new Bundle();
        // Uses the same BITPLACE key the handler reads the request bitplace from.
        result.putParcelable(IntentExtra.BITPLACE.getKey(),
                newBitplace);
        // True maps to code 0 (RESULT_SUCCESS) and false to -1 (RESULT_FAILURE); the bundle is
        // sent in both cases.
        this.receiver.send(PelvatixCommand.toResultCode(successful), result);
    }

}
