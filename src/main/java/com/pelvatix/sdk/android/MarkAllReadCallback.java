package com.pelvatix.sdk.android;

import android.os.ResultReceiver;

/**
 * Sends the status of marking all messages as read to the general result
 * receiver.
 * 
 */
class MarkAllReadCallback extends ResultFuture<Void> {

    final MarkAllReadHandler handler;
    final ResultReceiver receiver;

    MarkAllReadCallback(final MarkAllReadHandler handler,
            final ResultReceiver receiver) {
        this.handler = handler;
        this.receiver = receiver;
    }

    @Override
    void onResult(final boolean successful, final Void nothing) {
        // Sends only the code, with no bundle. Without a receiver the result is dropped.
        if (this.receiver != null) this.receiver.send(PelvatixCommand.toResultCode(successful), null);
    }
}
