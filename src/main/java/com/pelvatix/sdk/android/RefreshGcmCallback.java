package com.pelvatix.sdk.android;

import android.os.ResultReceiver;

/**
 * Sends the status of refreshing the GCM registration to the general result
 * receiver, if one was given.
 * 
 */
class RefreshGcmCallback extends ResultFuture<Void> {

    final RefreshGcmHandler handler;
    final ResultReceiver receiver;

    RefreshGcmCallback(final RefreshGcmHandler handler,
            final ResultReceiver receiver) {
        this.handler = handler;
        this.receiver = receiver;
    }

    @Override
    void onResult(final boolean successful, final Void nothing) {
    	// This is the only callback here that accepts a null receiver; in that case the result is
    	// dropped.
    	if (this.receiver != null) this.receiver.send(PelvatixCommand.toResultCode(successful), null);
    }
}
