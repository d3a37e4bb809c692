package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.PelvatixMessage;

/**
 * Repackages the retrieved message into a bundle and sends the result to the
 * general result receiver.
 * 
 */
class GetMessageCallback extends ResultFuture<PelvatixMessage> {

    final GetMessageHandler handler;
    final ResultReceiver receiver;

    GetMessageCallback(final GetMessageHandler handler,
            final ResultReceiver receiver) {
        this.handler = handler;
        this.receiver = receiver;
    }

    @Override
    void onResult(final boolean successful, final PelvatixMessage message) {
        final Bundle result = new Bundle();
        // The message is added even on failure, when it may be null. Receivers should check the
        // code before reading it.
        result.putParcelable(IntentExtra.MESSAGE.getKey(), message);
        // The receiver must be non-null here.
        this.receiver.send(PelvatixCommand.toResultCode(successful), result);
    }
}
