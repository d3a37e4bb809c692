/*
 * Returns the id of the message whose status was set, as a long under the MESSAGE_ID key, together
 * with the result code.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Sends the result of setting a message status to the general result receiver.
 * 
 */
class SetInboxStatusCallback extends ResultFuture<Long> {

    final SetInboxStatusHandler handler;
    final ResultReceiver receiver;

    SetInboxStatusCallback(final SetInboxStatusHandler handler,
            final ResultReceiver receiver) {
        this.handler = handler;
        this.receiver = receiver;
    }

    @Override
    public void onResult(final boolean successful, final Long messageId) {
        final Bundle result = new Bundle();
        // The Long is unboxed here, so messageId must be non-null.
        result.putLong(IntentExtra.MESSAGE_ID.getKey(), messageId);
        // Code is 0 on success and -1 on failure.
        this.receiver.send(PelvatixCommand.toResultCode(successful), result);
    }
}
