/*
 * Relays the outcome of an update-bitplace request to the caller's ResultReceiver, bundling the
 * updated bitplace with the result code.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.Bitplace;

/**
 * Packages the updated bitplace into a Bundle, passing it to the general
 * result receiver supplied.
 * 
 */
class UpdateBitplaceCallback extends ResultFuture<Bitplace> {

    final UpdateBitplaceHandler handler;
    final ResultReceiver receiver;

    UpdateBitplaceCallback(final UpdateBitplaceHandler handler,
            final ResultReceiver receiver) {
        this.handler = handler;
        this.receiver = receiver;
    }

    @Override
    void onResult(final boolean successful, final Bitplace updatedBitplace) {
        final Bundle result = new Bundle();
        // Same BITPLACE key UpdateBitplaceHandler reads the request bitplace from.
        result.putParcelable(IntentExtra.BITPLACE.getKey(),
                updatedBitplace);
        // True maps to code 0 and false to -1; the bundle is sent either way.
        this.receiver.send(PelvatixCommand.toResultCode(successful), result);
    }

}
