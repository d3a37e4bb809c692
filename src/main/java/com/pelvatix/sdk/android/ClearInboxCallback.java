package com.pelvatix.sdk.android;

import android.os.ResultReceiver;

/**
 * Sends the status of clearing the inbox to the general result receiver.
 * 
 */
class ClearInboxCallback extends ResultFuture<Void> {

    final ClearInboxHandler handler;
    final ResultReceiver receiver;

    ClearInboxCallback(final ClearInboxHandler handler,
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
